<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.de.DataRetrieval,com.quasavio.kanaha.webui.de.struts.SimpleCommandForm" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/de/de.jspf" %><%--
  Form of a simple command (/de/simplecommand.do, SimpleCommandAction): its name, description, approval and the
  Java plug-in it runs; export and import.
--%><%
    SimpleCommandForm commandForm = (SimpleCommandForm) form;
    String ctx = request.getContextPath();
%><%= hidden("categoryId", String.valueOf(commandForm.getCategoryId())) %><%= text("Name", "name", commandForm.getName()) %><%= text("Description", "description", commandForm.getDescription()) %><%= check("Approved", "approved", commandForm.isApproved()) %><%= select("Java plug-in", "driverId", stubOptions(DataRetrieval.retrieveObjects("driver", null, null), commandForm.getDriverId())) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="undo" VALUE="Undo changes">
<A HREF="<%= ctx %>/de/simplecommand.do?nodeId=<%= location.getNodeId() %>&clone=true">Copy the command</A></P>
</FORM>
<%= invalid(session) %><%
    if (location.getObject() != null) {
%><H3>Export</H3>
<FORM METHOD="GET" ACTION="<%= ctx %>/de/simplecommand.do">
<%= hidden(Location.NODE_ID, location.getNodeId()) %><INPUT TYPE="checkbox" NAME="includeDriver" VALUE="true" CHECKED> with its Java plug-in,
<SELECT NAME="destinationType"><OPTION VALUE="screen">to the screen</OPTION><OPTION VALUE="file">to the file</OPTION></SELECT>
<INPUT NAME="fileName"> <INPUT TYPE="submit" NAME="export" VALUE="Export">
</FORM>
<%
    }
%><H3>Import</H3>
<FORM METHOD="POST" ACTION="<%= ctx %>/de/simplecommand.do">
<%= hidden(Location.NODE_ID, location.getNodeId()) %><SELECT NAME="sourceType"><OPTION VALUE="screen">the XML below</OPTION><OPTION VALUE="file">the file</OPTION></SELECT>
<INPUT NAME="fileName"><BR>
<TEXTAREA NAME="xmlContent" ROWS="8" COLS="120"></TEXTAREA><BR>
<INPUT TYPE="submit" NAME="import" VALUE="Import">
</FORM>
