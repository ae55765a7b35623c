<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.workflow.Workflow,com.quasavio.kanaha.webui.de.struts.ClusterWorkflowForm,java.util.Hashtable" %><%@ include file="/kontent/form.jspf" %><%--
  The workflows of a cluster (/de/clusterWorkflows.do, ClusterWorkflowAction) that add a server, remove one, remove
  a failed one and add a repaired one (logical operations 10001 to 10004), each chosen among those implementing it.
--%><%!
    /** @return the options of the workflows implementing the logical operation */
    static String workflows(String operationId, String selected) throws Exception {
        Hashtable criteria = new Hashtable();
        criteria.put("triggeredByRequestDomainId", operationId);
        StringBuffer sb = new StringBuffer(option("", "(none)", selected));
        for (Iterator i = Workflow.retrieveAll(criteria, "NAME", null).iterator(); i.hasNext();) {
            Workflow workflow = (Workflow) i.next();
            sb.append(option(workflow.getId(), workflow.getName(), selected));
        }
        return sb.toString();
    }
%><%
    ClusterWorkflowForm clusterForm = (ClusterWorkflowForm) form;
%><%= select("Add a server", "addServerWorkflowId", workflows("10001", clusterForm.getAddServerWorkflowId())) %><%= select("Remove a server", "removeServerWorkflowId", workflows("10002", clusterForm.getRemoveServerWorkflowId())) %><%= select("Remove a failed server", "removeFailedServerWorkflowId", workflows("10003", clusterForm.getRemoveFailedServerWorkflowId())) %><%= select("Add a repaired server", "addRepairedServerWorkflowId", workflows("10004", clusterForm.getAddRepairedServerWorkflowId())) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
