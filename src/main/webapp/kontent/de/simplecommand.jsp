<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.command.*" %><%@ include file="/kontent/view.jspf" %><%@ include file="/kontent/de/de.jspf" %><%--
  View of a simple command (/k/de/simplecommand): its Java plug-in and variables.
--%><%
    SimpleCommand command = (SimpleCommand) object;
%><%= invalid(session) %><P CLASS="buttons"><tc:button action="edit-command-variables">Variables</tc:button> <tc:button action="execute">Test</tc:button></P>
<TABLE CLASS="fields">
<%= field("Name", command.getName()) %><%= field("Description", command.getDescription()) %><%= field("Approved", String.valueOf(command.isApproved())) %><%= field("Java plug-in", location.toHTML(command.getDriverType())) %></TABLE>
<%@ include file="/kontent/de/variables.jspf" %>
