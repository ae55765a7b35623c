<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.DcmObject,com.quasavio.kanaha.de.workflow.*,java.util.HashSet" %><%@ include file="/kontent/form.jspf" %><%--
  The workflows of a DCM object, such as a device model (/de/objectWorkflows.do, ObjectWorkflowAction): for each
  logical operation, the workflows that implement it; the checked one runs the operation on the object (a device
  model's, on its devices).
--%><%
    HashSet linked = new HashSet();
    for (Iterator i = DcmObjectWorkflow.retrieveByDcmObject(((DcmObject) location.getObject()).getId()).iterator(); i.hasNext();) {
        linked.add(((DcmObjectWorkflow) i.next()).getWorkflowId());
    }
    for (Iterator i = Workflow.retrieveAll(null, "TRIGGERED_BY_REQUEST_DOMAIN_ID, NAME", "TRIGGERED_BY_REQUEST_DOMAIN_ID <> 0").iterator(); i.hasNext();) {
        Workflow workflow = (Workflow) i.next();
        RequestDomain operation = workflow.getTriggeredByRequestDomain();
%><TR><TH><%= escape(operation == null ? null : operation.getName()) %></TH><TD><INPUT TYPE="checkbox" NAME="requestDomain<%= workflow.getTriggeredByRequestDomainId() %>" VALUE="<%= workflow.getId() %>"<%= linked.contains(workflow.getId()) ? " CHECKED" : "" %>> <%= location.toHTML(workflow) %></TD></TR>
<%
    }
%></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
