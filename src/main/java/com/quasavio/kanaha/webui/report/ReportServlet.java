/*
 * Serves report PDFs to the web UI and triggers report compilation. doGet reads the Location from
 * the request. The "generate" action starts an external command taken from the report config.
 * Otherwise the selected Report either compiles all reports, when it is the "Compile All Reports"
 * entry, or is compiled or resolved by its layout before its ready-made PDF is streamed from the
 * config directory. Compilation runs JasperManager on XML layouts whose paths getRealPath resolves
 * against the XmlSetting config prefix, and failures are posted to the Location and forwarded to
 * the report-error page.
 */
package com.quasavio.kanaha.webui.report;

import com.quasavio.kanaha.report.Report;
import com.quasavio.kanaha.util.PathHelper;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.webui.Location;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Servlet for generating and viewing PDFs.
 */
public class ReportServlet extends HttpServlet {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static Logger log = Logger.getLogger(ReportServlet.class.getName());

    protected static final int NOT_ENOUGH_DATA = 1024;

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The Location carries the selected object and collects the messages shown to the user.
        Location loc = (Location)request.getAttribute(Location.LOCATION);

        String action = request.getParameter("actionId");
        // Compile all reports if action == generate
        // This is not normal report action, which
        // views one selected report to HTTP output
        if ("generate".equals(action)) {
            String command = XmlSetting.getReportConfig().getAttributeValue("generate-all");
            if (command != null && command.length() > 0) {
                // The command runs as a separate process without waiting, so the message only
                // means the process was started.
                Runtime.getRuntime().exec(command);
                loc.postMessage("Report generator has been started successfully");
                // Redirecting to the referring page lets the posted message show there.
                response.sendRedirect(request.getHeader("referer"));
            }
            return;
        }

        // Normal report actions
        Object obj = loc.getObject();
        // One dispatcher serves both the compile-all summary and the error display.
        RequestDispatcher dispatcher = getServletContext().getRequestDispatcher("/k/report/report-error?tabs=false");
        boolean reportAvailable = false;
        if (obj instanceof Report) {
            try {
                Report r = (Report)obj;
                String layout = r.getLayout();
                String compile = r.getCompile();
                String path = layout;

                // The special entry is matched by name, ignoring case, and its own compile
                // attribute sets the mode for every report.
                if (r.getName().equalsIgnoreCase("Compile All Reports")) {
                    int [] counts = compileReports(request.getSession(), loc, compile);
                    String message;
                    // counts[0] is the number of reports considered and counts[1] the number
                    // compiled, so {5, 1} gives "One report out of 5 has been compiled
                    // successfully."
                    if (counts[1] == 0)
                        message = "No report has been compiled successfully.";
                    else if (counts[1] == 1)
                        message = "One report out of " + counts[0] + " has been compiled successfully.";
                    else
                        message = counts[1] + " reports " + "out of " + counts[0] + " have been compiled successfully." ;
                    log.info(message);
                    loc.postMessage(" ");
                    loc.postMessage(message);
                    dispatcher.forward(request, response);
                    return;
                }
                if (compile.equalsIgnoreCase(Report.REPORT_ALWAYS_COMPILE)) {
                    compileReport(request.getSession(), loc, layout);
                } else {
                    // A layout without a dot is treated as a base name and gets the compiled
                    // ".jasper" extension.
                    if (layout.indexOf('.') == -1)
                        path = path + ".jasper";
    
                    path = getRealPath(path);
                }
                
                // Stream the pdf document
                File f = new File(PathHelper.addEndSlash(getPathFromFileURI(XmlSetting.getConfigPrefix())).replace('\\', '/') + PathHelper.trimStartSlashes(r.getLayout()) + ".pdf");
                if (f.exists()) {
                    response.setContentType("application/pdf");
                    response.setContentLength((int)f.length());
                    FileInputStream in = new FileInputStream(f);
                    byte[] buffer = new byte[1024];
                    int count;
                    // Copies in 1024-byte chunks until read returns -1.
                    while ((count = in.read(buffer)) >= 0)
                        response.getOutputStream().write(buffer, 0, count);
                    in.close();
                    reportAvailable = true;
                } 
                // With no PDF on disk, a short HTML page is sent instead of an error.
                if (!reportAvailable) {
                    response.setContentType("text/html");
                    response.getWriter().println("<HTML><HEAD><TITLE></TITLE></HEAD>" + "<BODY><CENTER><H3>Report is not available.</H3></BODY></HTML>");
                }
            } catch (Exception e) {
                String msg = e.getMessage();
                // HACK To display information about JRException at UI
                if((msg == null || msg.length() == 0) && e instanceof JRException) {
                    msg = ((JRException)e).getCause().getMessage();
                }
                log.error(msg, e);
                loc.postErrorMessage(msg);
                dispatcher.forward(request, response);
            }
        }
    }
    
    /**
     * Compile one report.
     */
    private String compileReport(HttpSession session, Location loc, String layout) throws Exception {
        // The suffix check ignores case, so "a.XML" is kept and "a" becomes "a.xml".
        if (!layout.toUpperCase().endsWith(".XML")) {
            layout = layout + ".xml";
        }

        // Use the Xerces SAX driver for the report compiler
        System.setProperty("org.xml.sax.driver","org.apache.xerces.parsers.SAXParser");

        // compileReportToFile writes the compiled report and returns the name of the file it
        // wrote.
        String url = JasperManager.compileReportToFile(getRealPath(layout));
        String mes = url + " is generated by report compiler.";
        log.info(mes);
        loc.postMessage(mes);
        return url;
    }
    
    /**
     * Compile all reports. When the "compile" attribute equals "always", every report is compiled;
     * otherwise a report is compiled only if its compiled file is missing or older than its layout.
     */
    private int[] compileReports(HttpSession session, Location loc, String compile) throws Exception {
        // totalCount covers every report except the compile-all entry; compileCount covers those
        // compiled without an exception.
        int totalCount = 0;
        int compileCount = 0;
        
        Collection reports = Report.retrieveAll();
        Iterator reportsIterator = reports.iterator();
        
        while (reportsIterator.hasNext())
        {
            try {
                Report report = (Report)reportsIterator.next();
                String layout = report.getLayout();

                if (report.getName().equalsIgnoreCase("Compile All Reports")) {
                    // No need to compile "Compile All Reports" report *.xml.
                    continue;                
                } else {
                    totalCount++;
                }
    
                if (compile.equalsIgnoreCase(Report.REPORT_ALWAYS_COMPILE)) {
                    compileReport(session, loc, layout);
                    compileCount++;
                } else {
                    // In this mode the layout is taken as a base name for both the source and the
                    // compiled file.
                    String layoutSrc = layout + ".xml";
                    String layoutDest = layout + ".jasper";
    
                    File fileSrc = new File(getRealPath(layoutSrc));
                    File fileDest = new File(getRealPath(layoutDest));
    
                    // Compile report if it was never generated, or is outdated.
                    if  ( !fileDest.exists() ||
                          fileDest.lastModified()-fileSrc.lastModified()<0 ) {
                        compileReport(session, loc, layout);
                        compileCount++;
                    }
                }
            } catch (Exception e){
                // A failing report is logged and posted, then the loop moves on; it stays in the
                // total but not in the compiled count.
                String msg = e.getMessage();
                // HACK To display information about JRException at UI
                if((msg == null || msg.length() == 0) && e instanceof JRException) {
                    msg = ((JRException)e).getCause().getMessage();
                }
                log.error(msg);
                loc.postErrorMessage(msg);
                continue;
            }
        }
        // Order is [total, compiled], as doGet reads it.
        int[] retVals = new int[2];
        retVals[0] = totalCount;
        retVals[1] = compileCount;
        return retVals;
    }

    /**
     * Resolves a path relative to the configuration directory.
     */
    private String getRealPath(String path) {
        String url = XmlSetting.getConfigPrefix();
        if(url.startsWith("file:///")){
            // On windows, /c:/<node path> cannot be found, need to remove / first.
            url = url.substring("file:///".length());
        }
        // On linux, /<node path> can directly url to the config folder
        if(System.getProperty("os.name").indexOf("Windows") == -1) {
            url = '/' + url;
        }

        // One leading slash of the path is dropped and no separator is inserted, so the prefix
        // supplies the joining slash.
        if (path.startsWith("/"))
            return url + path.substring(1);
        return url + path;
    }

    /**
     * Returns the path file component of a URI
     * @param path URI string of the form <samp>[ protocol ':' ] path</samp>
     * @return the path file component or <code>null</code>
     * @see java.net.URI
     */
    private String getPathFromFileURI(String path) {
        // A null URI gives null.
        if (path == null || path.length() < 0)
            return null;
        File file = null;
        String filepath;

        // Strings without a "file:" scheme, matched ignoring case, are used as they are.
        if (!(path.length() >= 5 && "file:".equalsIgnoreCase(path.substring(0, 5)))){
            filepath = path;
        }
        else {
            // After the scheme, trimStartSlashes is applied, and a start slash is added back
            // unless a colon follows the first character, as with a drive such as "c:".
            filepath = PathHelper.trimStartSlashes(path.substring(5));
            if (filepath.indexOf(':') <= 0)
                filepath = PathHelper.addStartSlash(filepath);
        }

        // java.io.File normalizes separators to the platform's own, which is why the caller turns
        // backslashes back into forward slashes.
        file = new File(filepath);
        return file.getPath();
    }

}
