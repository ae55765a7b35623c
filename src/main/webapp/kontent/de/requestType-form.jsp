<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.de.struts.RequestTypeForm" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/de/de.jspf" %><%--
  Form of a logical operation (/de/requestType.do, RequestTypeAction): its name ("<logical device>.<operation>"),
  description and the EJB proxy class and method that start it; export and import.
--%><%
    RequestTypeForm operationForm = (RequestTypeForm) form;
    String ctx = request.getContextPath();
%><%= text("Name", "name", operationForm.getName()) %><%= text("Description", "description", operationForm.getDescription()) %><%= text("EJB proxy class", "ejbInteractionProxy", operationForm.getEjbInteractionProxy()) %><%= text("EJB method", "ejbInteractionMethod", operationForm.getEjbInteractionMethod()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="undo" VALUE="Undo changes"></P>
</FORM>
<%= invalid(session) %><%
    if (location.getObject() != null) {
%><H3>Export</H3>
<FORM METHOD="GET" ACTION="<%= ctx %>/de/requestType.do">
<%= hidden("nodeId", location.getNodeId()) %><SELECT NAME="destinationType"><OPTION VALUE="screen">to the screen</OPTION><OPTION VALUE="file">to the file</OPTION></SELECT>
<INPUT NAME="fileName"> <INPUT TYPE="submit" NAME="export" VALUE="Export">
</FORM>
<%
    }
%><H3>Import</H3>
<FORM METHOD="POST" ACTION="<%= ctx %>/de/requestType.do">
<%= hidden("nodeId", location.getNodeId()) %><SELECT NAME="sourceType"><OPTION VALUE="screen">the XML below</OPTION><OPTION VALUE="file">the file</OPTION></SELECT>
<INPUT NAME="fileName"><BR>
<TEXTAREA NAME="xmlContent" ROWS="8" COLS="120"></TEXTAREA><BR>
<INPUT TYPE="submit" NAME="import" VALUE="Import">
</FORM>
