<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.workflow.WorkflowExecution,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.de.DataRetrieval,com.quasavio.kanaha.webui.de.UtilDisplay,com.quasavio.kanaha.webui.de.struts.ExecutionForm" %><%@ include file="/kontent/fields.jspf" %><%--
  The executions of all workflows (/de/execution.do, ExecutionAction): started between two days, of one workflow
  or of all, in a state (all, success, inProgress, failed); or those of a request. Each execution opens its page.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    ExecutionForm executionForm = (ExecutionForm) request.getAttribute("ExecutionForm");
    String ctx = request.getContextPath();
    String nodeId = location.getNodeId();
    // the page of one execution keeps the node of this page
    String node = nodeId == null ? "" : "nodeId=" + nodeId + "&";
    String[] states = {"all", "success", "inProgress", "failed"};
    StringBuffer stateOptions = new StringBuffer();
    for (int i = 0; i < states.length; i++) {
        stateOptions.append(option(states[i], states[i], executionForm.getStatus()));
    }
    StringBuffer names = new StringBuffer(option(ExecutionForm.ALL_EXECUTIONS, "(all workflows)", executionForm.getWorkflowExecutionName()));
    for (Iterator i = DataRetrieval.findWorkflowExecutionNames().iterator(); i.hasNext();) {
        Object name = i.next();
        names.append(option(name, name, executionForm.getWorkflowExecutionName()));
    }
%><FORM METHOD="GET" ACTION="<%= ctx %>/de/execution.do">
<%= hidden("nodeId", nodeId) %><%= hidden("action", "filter") %><TABLE CLASS="fields">
<TR><TH>From (year, month 0-11, day)</TH><TD><INPUT NAME="startYear" VALUE="<%= executionForm.getStartYear() %>" SIZE="4"> <INPUT NAME="startMonth" VALUE="<%= executionForm.getStartMonth() %>" SIZE="2"> <INPUT NAME="startDay" VALUE="<%= executionForm.getStartDay() %>" SIZE="2"></TD></TR>
<TR><TH>To</TH><TD><INPUT NAME="endYear" VALUE="<%= executionForm.getEndYear() %>" SIZE="4"> <INPUT NAME="endMonth" VALUE="<%= executionForm.getEndMonth() %>" SIZE="2"> <INPUT NAME="endDay" VALUE="<%= executionForm.getEndDay() %>" SIZE="2"></TD></TR>
<%= select("Workflow", "workflowExecutionName", names.toString()) %><%= select("State", "status", stateOptions.toString()) %></TABLE>
<P><INPUT TYPE="submit" VALUE="Show"></P>
</FORM>
<FORM METHOD="GET" ACTION="<%= ctx %>/de/execution.do">
<%= hidden("nodeId", nodeId) %><P>Request <INPUT NAME="executionRequestId" SIZE="8">
<BUTTON TYPE="submit" NAME="action" VALUE="filterRequest">Its executions</BUTTON> <BUTTON TYPE="submit" NAME="action" VALUE="seeDetailsForRequest">Its execution's page</BUTTON></P>
</FORM>
<TABLE CLASS="list">
<TR><TH>Execution</TH><TH>Workflow</TH><TH>Request</TH><TH>Started</TH><TH>State</TH><TH></TH></TR>
<%
    for (Iterator i = executionForm.getWorkflowExecutionCollection() == null ? new java.util.ArrayList().iterator() : executionForm.getWorkflowExecutionCollection().iterator(); i.hasNext();) {
        WorkflowExecution execution = (WorkflowExecution) i.next();
%><TR><TD><A HREF="<%= ctx %>/k/de/execution-monitoring?<%= node %>workflowExecutionId=<%= execution.getId() %>"><%= execution.getId() %></A></TD>
<TD><%= escape(execution.getWorkflowName()) %></TD><TD><%= execution.getTriggeredByRequestId() %></TD><TD><%= execution.getInsertDatetime() %></TD><TD><%= UtilDisplay.getStatus(execution) %></TD>
<TD><A HREF="<%= ctx %>/de/execution.do?<%= node %>action=deleteWorkflowExecution&workflowExecutionId=<%= execution.getId() %>&status=all&workflowExecutionName=<%= ExecutionForm.ALL_EXECUTIONS %>&startYear=<%= executionForm.getStartYear() %>&startMonth=<%= executionForm.getStartMonth() %>&startDay=<%= executionForm.getStartDay() %>&endYear=<%= executionForm.getEndYear() %>&endMonth=<%= executionForm.getEndMonth() %>&endDay=<%= executionForm.getEndDay() %>" ONCLICK="return confirm('Delete this execution?')">Delete</A></TD></TR>
<%
    }
%></TABLE>
