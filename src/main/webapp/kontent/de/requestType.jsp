<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.workflow.*,com.quasavio.kanaha.webui.de.DataRetrieval" %><%@ include file="/kontent/view.jspf" %><%@ include file="/kontent/de/de.jspf" %><%--
  View of a logical operation (/k/de/requestType): the EJB method that starts it, its arguments (variables) and the
  workflows that implement it.
--%><%
    RequestDomain operation = (RequestDomain) object;
%><%= invalid(session) %><P CLASS="buttons"><tc:button action="edit-command-variables">Variables</tc:button> <tc:button action="execute">Test</tc:button></P>
<TABLE CLASS="fields">
<%= field("Name", operation.getName()) %><%= field("Description", operation.getDescription()) %><%= field("EJB proxy", operation.getEjbInteractionProxy()) %><%= field("EJB method", operation.getEjbInteractionMethod()) %></TABLE>
<%@ include file="/kontent/de/variables.jspf" %>
<H3>Workflows</H3>
<%= list(location, DataRetrieval.retrieveObjects("workflow", DataRetrieval.RETRIEVE_BY_REQUEST_DOMAIN_ID, operation.getId())) %>
