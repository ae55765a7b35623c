/*
 * Compiles copies of the shipped report layouts and fills the tables they read with rows inserted
 * through the model and by direct SQL. It then checks the generated PDF and CSV output.
 * ReportGenerator is steered by its mode argument: compile first, then pdf or csv against the
 * compiled layout path. The last test registers two Report entries in Report.reportsById and sends
 * requests through ReportServlet behind the login filter, checking the streamed PDF size and the
 * forward to the error page, then removes the entries.
 */
package com.quasavio.kanaha.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.Recommendation;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.de.PluginWorkflows;
import com.quasavio.kanaha.de.command.Command;
import com.quasavio.kanaha.de.workflow.Request;
import com.quasavio.kanaha.de.workflow.RequestContextVariable;
import com.quasavio.kanaha.de.workflow.Workflow;
import com.quasavio.kanaha.de.workflow.WorkflowExecution;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.WebDoubles;
import com.quasavio.kanaha.webui.report.ReportServlet;

/**
 * The shipped report layouts run by ReportGenerator on rows the test inserts,
 * and their PDF as the console's ReportServlet answers it.
 */
public class ReportTest {

    /**
     * Working folder for copied layouts and their output, kept under target so config/reports
     * itself is never written to.
     */
    private static final File DIR = new File("target/report-test");

    @Test
    public void usageReportTimesEachServerFromTheRequestsThatAddedAndRemovedIt() throws Exception {
        Server server = new Server();
        server.setName("usage");
        PluginWorkflows.insert(server);
        Workflow workflow = PluginWorkflows.workflow("Usage", new Command[0]);
        // Three requests for the same server at set times; the expected rows show the first and
        // third as Added and the second as Removed.
        request(workflow, 10001, server, "2026-01-01 10:00:00");
        request(workflow, 10002, server, "2026-01-01 12:30:15");
        request(workflow, 10004, server, "2026-01-02 08:00:00");

        String layout = compile("usage");
        // Generating the PDF writes it next to the layout, at the layout path plus .pdf.
        new ReportGenerator(layout, "pdf", null, null);
        assertTrue(new String(Files.readAllBytes(new File(layout + ".pdf").toPath()), "ISO-8859-1").startsWith("%PDF"));
        List lines = csv(layout, "usage.csv");
        // The server's rows follow its heading row; a missing heading gives -1 and the get calls
        // below fail.
        int at = lines.indexOf("Server " + server.getName() + ",,");
        assertEquals("2026-01-01 10:00:00,Added,0", lines.get(at + 1));
        // Removed at 12:30:15 after being added at 10:00:00, so the span shown is 2h 30m 15s.
        assertEquals("2026-01-01 12:30:15,Removed,2h 30m 15s", lines.get(at + 2));
        assertEquals("2026-01-02 08:00:00,Added,0", lines.get(at + 3));
        // Two uses share the 9015 s total, the later Added having no span of its own, so the
        // average of 4507.5 s prints as 1h 15m 7s with the fraction dropped.
        assertEquals("\"Used 2 times, in all 2h 30m 15s, on average 1h 15m 7s, longest 2h 30m 15s\",,", lines.get(at + 4));
    }

    @Test
    public void recommendationsReportReadsTheEstimatesOfTheRecommendationsXml() throws Exception {
        Cluster cluster = new Cluster();
        cluster.setName("recommended");
        PluginWorkflows.insert(cluster);
        // The estimates sit in XML attributes; the expected CSV row takes numServers,
        // cpuUtilization, the spare-pool count and the before and after estimates, 0.3 appearing
        // with two decimals as 0.30.
        PluginWorkflows.insert(new Recommendation(1, cluster.getId(), null, 1, "<r><cluster cpuUtilization=\"0.82\" numServers=\"3\"/>"
            + "<spare-pool numServers=\"2\"/><sla-breach-probability-estimate before=\"0.3\" after=\"0.05\"/></r>"));

        List lines = csv(compile("recommendations"), "recommendations.csv");
        // lines.toString() as the message shows the whole CSV when the row is not found.
        assertTrue(lines.toString(), lines.contains(cluster.getName() + ",Add Server,3,0.82,2,0.30,0.05"));
    }

    @Test
    public void consoleStreamsAReportsPdfAndAnswersTheErrorPageForAMissingLayout() throws Exception {
        String layout = compile("utilization");
        // The PDF is generated beforehand so its length can be compared with the servlet's
        // response.
        new ReportGenerator(layout, "pdf", null, null);
        // layouts are taken from the configuration directory
        Report pdf = report(101, "/../target/report-test/utilization.xml", Report.REPORT_CONDITIONAL_COMPILE);
        // A layout path under config/reports that does not exist, compiled on every request, so
        // this request fails.
        Report missing = report(102, "/reports/missing.xml", Report.REPORT_ALWAYS_COMPILE);
        WebDoubles.Browser browser = new WebDoubles.Browser(WebDoubles.logInFilter()).logIn();
        List forwards = new ArrayList();
        WebDoubles.Chain chain = new WebDoubles.Chain();
        chain.servlet = WebDoubles.servlet(new ReportServlet(), forwards);
        try {
            WebDoubles.Response response = browser.get("/report?pageId=report-view&nodeId=report_101_", chain);
            // The response body has the same length as the PDF generated above, and nothing was
            // forwarded.
            assertEquals(new File(layout + ".pdf").length(), response.bytes.size());
            assertTrue(forwards.isEmpty());

            browser.get("/report?pageId=report-view&nodeId=report_102_", chain);
            // A failure forwards to the report-error page and leaves the message in the session
            // under Location.ERROR_MESSAGE.
            assertEquals("[/k/report/report-error?tabs=false]", forwards.toString());
            String error = (String) browser.session.getAttribute(Location.ERROR_MESSAGE);
            assertTrue(error, error.indexOf("FileNotFoundException: " + new File("config/reports/missing.xml").getAbsolutePath()) >= 0);
        } finally {
            // The entries are removed even when an assertion fails, so later users of the shared
            // map do not see them.
            Report.reportsById.remove(pdf.getId());
            Report.reportsById.remove(missing.getId());
        }
    }

    /**
     * A request of the cluster operation for the server, whose workflow ran at the time.
     */
    private static void request(Workflow workflow, int operation, Server server, String time) throws Exception {
        // Each request carries a Server ID context variable, which ties it to the server in the
        // usage report.
        Request request = new Request();
        request.setRequestDomainId(new Integer(operation));
        RequestContextVariable variable = new RequestContextVariable();
        variable.setName("Server ID");
        variable.setValue(String.valueOf(server.getId()));
        request.addToRequestContextVariables(variable);
        request.saveAll();
        // The update below replaces this execution's insert_datetime, found by its request id,
        // with the given time; the time must be in yyyy-mm-dd hh:mm:ss form or Timestamp.valueOf
        // throws IllegalArgumentException.
        new WorkflowExecution(workflow, request.getId()).save();
        Connection c = ConnectionManager.getConnection(true);
        try {
            PreparedStatement update = c.prepareStatement("UPDATE workflow_execution SET insert_datetime = ? WHERE triggered_by_request_id = ?");
            update.setTimestamp(1, Timestamp.valueOf(time));
            update.setInt(2, request.getId().intValue());
            update.executeUpdate();
        } finally {
            // Closed through ConnectionManager in finally, also when the update throws.
            ConnectionManager.closeConnection(c);
        }
    }

    /**
     * Compiles a copy of the shipped layout in target/report-test.
     *
     * @return the layout's path without extension
     */
    private static String compile(String name) throws IOException {
        // Copies the layout so that compiling writes its output beside the copy in DIR; an earlier
        // copy is replaced.
        DIR.mkdirs();
        File copy = new File(DIR, name + ".xml");
        Files.copy(new File("config/reports", name + ".xml").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String layout = new File(DIR, name).getAbsolutePath();
        new ReportGenerator(layout, "compile", null, null);
        return layout;
    }

    /**
     * @return the lines of the CSV file that ReportGenerator writes for the layout into the working directory
     */
    private static List csv(String layout, String fileName) throws IOException {
        // The csv mode writes a file of a fixed name into the working directory, not next to the
        // layout; it is deleted in finally so the next call cannot read a stale file.
        new ReportGenerator(layout, "csv", null, null);
        File file = new File(fileName);
        try {
            return Files.readAllLines(file.toPath());
        } finally {
            file.delete();
        }
    }

    /**
     * Registers an unsaved Report under its id in Report.reportsById, for the requests whose
     * nodeId carries that id; callers must remove it again.
     */
    private static Report report(int id, String layout, String compile) {
        Report report = new Report(new Integer(id), "Test " + id, null, layout, compile, null);
        Report.retrieveAll();
        Report.reportsById.put(report.getId(), report);
        return report;
    }
}
