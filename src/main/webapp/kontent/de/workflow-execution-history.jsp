<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.workflow.WorkflowExecution,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.de.UtilDisplay,com.quasavio.kanaha.webui.de.struts.WorkflowExecutionForm" %><%@ include file="/kontent/fields.jspf" %><%--
  The executions of one workflow (/de/workflowExecution.do, WorkflowExecutionAction, on a workflow or on a node of
  the tree's Workflow Executions): those started in the last hours, or those of a request. Each execution opens its
  page; Delete deletes every execution of the workflow.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    WorkflowExecutionForm executionForm = (WorkflowExecutionForm) request.getAttribute("WorkflowExecutionForm");
    String ctx = request.getContextPath();
    String action = ctx + "/de/workflowExecution.do";
    String nodeId = location.getNodeId();
    String pageId = request.getParameter("pageId");
    String name = location.getDataSource().getName(location.getObject());
    int[] hours = {1, 6, 24, 168, 720};
    StringBuffer hourOptions = new StringBuffer();
    for (int i = 0; i < hours.length; i++) {
        hourOptions.append(option(String.valueOf(hours[i]), hours[i] + " hours", executionForm.getDateTime()));
    }
%><FORM METHOD="GET" ACTION="<%= action %>">
<%= hidden("nodeId", nodeId) %><%= hidden("pageId", pageId) %><%= hidden("action", "filter") %><TABLE CLASS="fields">
<%= select("Started in the last", "dateTime", hourOptions.toString()) %></TABLE>
<P><INPUT TYPE="submit" VALUE="Show"></P>
</FORM>
<FORM METHOD="GET" ACTION="<%= action %>">
<%= hidden("nodeId", nodeId) %><%= hidden("pageId", pageId) %><%= hidden("workflowExecutionName", name) %><P>Request <INPUT NAME="executionRequestId" SIZE="8">
<BUTTON TYPE="submit" NAME="action" VALUE="filterRequest">Its executions</BUTTON> <BUTTON TYPE="submit" NAME="action" VALUE="seeDetailsForRequest">Its execution's page</BUTTON></P>
</FORM>
<TABLE CLASS="list">
<TR><TH>Execution</TH><TH>Request</TH><TH>Started</TH><TH>State</TH></TR>
<%
    for (Iterator i = executionForm.getWorkflowExecutionCollection() == null ? new java.util.ArrayList().iterator() : executionForm.getWorkflowExecutionCollection().iterator(); i.hasNext();) {
        WorkflowExecution execution = (WorkflowExecution) i.next();
%><TR><TD><A HREF="<%= ctx %>/k/de/workflow-execution-monitoring?pageId=execution-details&nodeId=<%= nodeId %>&workflowExecutionId=<%= execution.getId() %>"><%= execution.getId() %></A></TD>
<TD><%= execution.getTriggeredByRequestId() %></TD><TD><%= execution.getInsertDatetime() %></TD><TD><%= UtilDisplay.getStatus(execution) %></TD></TR>
<%
    }
%></TABLE>
<P><A HREF="<%= action %>?nodeId=<%= nodeId %><%= pageId == null ? "" : "&pageId=" + pageId %>&action=deleteWorkflowExecution" ONCLICK="return confirm('Delete every execution of this workflow?')">Delete the executions</A>
<A HREF="<%= ctx %><%= location.getContext().getConfig().getActionURL("global-execution-history", "*").add("nodeId", nodeId) %>">The executions of all workflows</A></P>
