<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.command.*,com.quasavio.kanaha.de.workflow.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a workflow (/k/de/workflow): the logical operation it implements, its transitions with their commands
  (a single-use command as its Java plug-in), its variables.
--%><%
    Workflow workflow = (Workflow) object;
%><P CLASS="buttons"><tc:button action="edit-command-variables">Variables</tc:button> <tc:button action="execute">Run</tc:button>
<tc:button action="execution-history">Executions</tc:button></P>
<TABLE CLASS="fields">
<%= field("Name", workflow.getName()) %><%= field("Description", workflow.getDescription()) %><%= field("Approved", String.valueOf(workflow.isApproved())) %><%= field("Implements", location.toHTML(workflow.getTriggeredByRequestDomain())) %><%= field("Design error", workflow.getDesignError()) %></TABLE>
<H3>Transitions</H3>
<OL><%
    for (Iterator i = workflow.findAllWorkflowTransitions().iterator(); i.hasNext();) {
        WorkflowTransition transition = (WorkflowTransition) i.next();
        Command command = transition.getCommandSubType();
%><LI><A HREF="<%= location.getEditURL(transition) %>"><%= location.getDataSource().getName(transition) %></A>: <%= command instanceof SimpleCommand && command.isSingleUse() ? location.toHTML(((SimpleCommand) command).getDriverType()) : location.toHTML(command) %></LI>
<%
    }
%></OL>
<%@ include file="/kontent/de/variables.jspf" %>
