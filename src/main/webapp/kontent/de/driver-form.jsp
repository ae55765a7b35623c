<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.de.struts.DriverForm" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/de/de.jspf" %><%--
  Form of a Java plug-in (/de/driver.do, DriverAction): its name, description and CommandDriver class; import.
--%><%
    DriverForm driverForm = (DriverForm) form;
    String ctx = request.getContextPath();
%><%= text("Name", "name", driverForm.getName()) %><%= text("Description", "description", driverForm.getDescription()) %><%= text("Java class", "javaClassName", driverForm.getJavaClassName()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="undo" VALUE="Undo changes"></P>
</FORM>
<%= invalid(session) %><H3>Import</H3>
<FORM METHOD="POST" ACTION="<%= ctx %>/de/driver.do">
<%= hidden("nodeId", location.getNodeId()) %><SELECT NAME="sourceType"><OPTION VALUE="screen">the XML below</OPTION><OPTION VALUE="file">the file</OPTION></SELECT>
<INPUT NAME="fileName"><BR>
<TEXTAREA NAME="xmlContent" ROWS="8" COLS="120"></TEXTAREA><BR>
<INPUT TYPE="submit" NAME="import" VALUE="Import">
</FORM>
