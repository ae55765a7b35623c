<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.report.Report,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.UIDataSourceStub,java.util.Collection,java.util.Iterator" %><%--
  The reports of a category of the Reports tree (/k/report/report-list), all reports without one: each opens its PDF
  through ReportServlet (/report). "Generate reports" starts the generate-all command line of config/report.xml.
--%><%
    String ctx = request.getContextPath();
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UIDataSourceStub category = (UIDataSourceStub) location.getObject();
    Collection reports = category == null ? Report.retrieveAll() : Report.retrieveReportsByCategory(String.valueOf(category.getId()));
%><TABLE CLASS="tableBorder">
<TR><TH>Report</TH><TH>Description</TH></TR>
<%
    for (Iterator i = reports.iterator(); i.hasNext();) {
        Report report = (Report) i.next();
%><TR><TD><A HREF="<%= location.getViewURL(report) %>"><%= report.getName() %></A></TD><TD><%= report.getDescription() %></TD></TR>
<%
    }
%></TABLE>
<P><A HREF="<%= ctx %>/report?actionId=generate">Generate reports</A></P>
