<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.de.DataRetrieval,com.quasavio.kanaha.webui.de.struts.SimpleCommandForm" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/de/invalid.jspf" %><%--
  Form of a simple command (/de/simplecommand.do, SimpleCommandAction): its name, description, approval and the
  Java plug-in it runs; export and import.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    SimpleCommandForm form = (SimpleCommandForm) request.getAttribute("SimpleCommandForm");
    String ctx = request.getContextPath();
%><%= invalid(session) %><FORM METHOD="POST" ACTION="<%= ctx %>/de/simplecommand.do">
<%= baseFields(location, form) %><%= hidden("categoryId", String.valueOf(form.getCategoryId())) %><TABLE CLASS="fields">
<%= row("Name", input("name", form.getName())) %><%= row("Description", input("description", form.getDescription())) %><%= row("Approved", checkbox("approved", form.isApproved())) %><%= row("Java plug-in", select("driverId", DataRetrieval.retrieveObjects("driver", null, null), form.getDriverId(), null)) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="undo" VALUE="Undo changes">
<A HREF="<%= ctx %>/de/simplecommand.do?nodeId=<%= location.getNodeId() %>&clone=true">Copy the command</A>
</FORM>
<%
    if (location.getObject() != null) {
%><H3>Export</H3>
<FORM METHOD="GET" ACTION="<%= ctx %>/de/simplecommand.do">
<%= hidden(Location.NODE_ID, location.getNodeId()) %><%= checkbox("includeDriver", true) %> with its Java plug-in,
<SELECT NAME="destinationType"><OPTION VALUE="screen">to the screen</OPTION><OPTION VALUE="file">to the file</OPTION></SELECT>
<%= input("fileName", null) %> <INPUT TYPE="submit" NAME="export" VALUE="Export">
</FORM>
<%
    }
%><H3>Import</H3>
<FORM METHOD="POST" ACTION="<%= ctx %>/de/simplecommand.do">
<%= hidden(Location.NODE_ID, location.getNodeId()) %><SELECT NAME="sourceType"><OPTION VALUE="screen">the XML below</OPTION><OPTION VALUE="file">the file</OPTION></SELECT>
<%= input("fileName", null) %><BR>
<TEXTAREA NAME="xmlContent" ROWS="8" COLS="120"></TEXTAREA><BR>
<INPUT TYPE="submit" NAME="import" VALUE="Import">
</FORM>
