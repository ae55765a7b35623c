<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.workflow.*,com.quasavio.kanaha.webui.RequestHelper,com.quasavio.kanaha.webui.de.UtilDisplay,java.util.Hashtable" %><%@ include file="/kontent/fields.jspf" %><%--
  The page of one workflow execution (parameter or request attribute workflowExecutionId): its workflow, request,
  start and state, and the transitions it ran, each with its command, mode (D do, U undo, R recovery, E error),
  error and the values its variables had before and after it.
--%><%
    String ctx = request.getContextPath();
    int id = RequestHelper.getIntAttributeOrParam("workflowExecutionId", request);
    WorkflowExecution execution = id < 0 ? null : WorkflowExecution.retrieve(new Integer(id));
    if (execution == null) {
%><P>There is no such execution.</P>
<%
    } else {
        Hashtable byName = new Hashtable();
        byName.put("name", execution.getWorkflowName());
        Workflow workflow = Workflow.retrieve(byName);
        Request deploymentRequest = Request.retrieve(execution.getTriggeredByRequestId());
%><TABLE CLASS="fields">
<TR><TH>Execution</TH><TD><%= execution.getId() %></TD></TR>
<TR><TH>Workflow</TH><TD><%= workflow == null ? escape(execution.getWorkflowName()) : "<A HREF=\"" + ctx + "/k/de/workflow?nodeId=workflow_" + workflow.getId() + "_\">" + escape(workflow.getName()) + "</A>" %></TD></TR>
<TR><TH>Request</TH><TD><%= execution.getTriggeredByRequestId() %></TD></TR>
<TR><TH>Started</TH><TD><%= execution.getInsertDatetime() %></TD></TR>
<TR><TH>State</TH><TD><%= UtilDisplay.getStatus(execution) %><%= execution.getInProgressB() ? " <A HREF=\"javascript:location.reload()\">Refresh</A>" : "" %></TD></TR>
<TR><TH>Error</TH><TD><%= deploymentRequest == null ? "" : escape(deploymentRequest.getErrorMessage()) %></TD></TR>
</TABLE>
<H3>Transitions</H3>
<TABLE CLASS="list">
<TR><TH></TH><TH>Transition</TH><TH>Command</TH><TH>Mode</TH><TH>Error</TH><TH>Variables (before, after)</TH></TR>
<%
        int position = 0;
        for (Iterator i = execution.getTransitionExecutions("POSITION, TRANSITION_EXECUTION_ID").iterator(); i.hasNext();) {
            TransitionExecution transition = (TransitionExecution) i.next();
            WorkflowExecution embedded = transition.getEmbeddedWorkflowExecution();
%><TR><TD><%= ++position %></TD><TD><%= escape(transition.getTransitionName()) %></TD>
<TD><%= embedded == null ? escape(transition.getCommandName()) : "<A HREF=\"" + ctx + "/k/de/workflow-execution-monitoring?pageId=execution-details&workflowExecutionId=" + embedded.getId() + "\">" + escape(transition.getCommandName()) + "</A>" %></TD>
<TD><%= escape(transition.getExecutionMode()) %></TD><TD><%= escape(transition.getErrorMessage()) %></TD><TD><%
            for (Iterator v = transition.getRuntimeContextVariables().iterator(); v.hasNext();) {
                RuntimeContextVariable variable = (RuntimeContextVariable) v.next();
%><%= escape(variable.getName()) %>: <%= escape(variable.getOldValue()) %>, <%= escape(variable.getNewValue()) %><BR><%
            }
%></TD></TR>
<%
        }
%></TABLE>
<%
    }
%>
