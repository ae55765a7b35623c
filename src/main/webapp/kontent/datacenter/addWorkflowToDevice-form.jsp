<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.workflow.*,com.quasavio.kanaha.datacentermodel.DcmObject,com.quasavio.kanaha.webui.datacenter.struts.AddWorkflowToDeviceForm" %><%@ include file="/kontent/form.jspf" %><%--
  The workflows of a device (/datacenter/addWorkflowToDevice.do, AddWorkflowToDeviceAction, forward form): a logical
  operation chooses the workflows that implement it (Show), one of which Add links to the device; each linked
  workflow with Delete.
--%><%
    AddWorkflowToDeviceForm workflowForm = (AddWorkflowToDeviceForm) form;
    StringBuffer requestTypes = new StringBuffer(option("", "(all)", workflowForm.getRequestTypeId()));
    for (Iterator i = workflowForm.getRequestTypes().iterator(); i.hasNext();) {
        RequestDomain domain = (RequestDomain) i.next();
        requestTypes.append(option(domain.getId(), domain.getName(), workflowForm.getRequestTypeId()));
    }
    StringBuffer workflows = new StringBuffer();
    for (Iterator i = workflowForm.getWorkflows().iterator(); i.hasNext();) {
        Workflow workflow = (Workflow) i.next();
        workflows.append(option(workflow.getId(), workflow.getName(), null));
    }
%><%= select("Logical operation", "requestTypeId", requestTypes.toString()) %><%= select("Workflow", "workflowId", workflows.toString()) %></TABLE>
<INPUT TYPE="submit" NAME="add" VALUE="-1" TITLE="Show the workflows of the logical operation"> <INPUT TYPE="submit" NAME="add" VALUE="Add">
</FORM>
<H3>Linked workflows</H3>
<UL>
<%
    for (Iterator i = DcmObjectWorkflow.retrieveByDcmObject(((DcmObject) location.getObject()).getId()).iterator(); i.hasNext();) {
        Workflow workflow = ((DcmObjectWorkflow) i.next()).getWorkflow();
%><LI><%= location.toHTML(workflow) %> <A HREF="<%= request.getContextPath() %>/datacenter/addWorkflowToDevice.do?nodeId=<%= location.getNodeId() %>&amp;delete=1&amp;stringId=<%= workflow.getId() %>">Delete</A></LI>
<%
    }
%></UL>
