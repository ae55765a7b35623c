<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.MaintenanceButton" %><%@ include file="/kontent/view.jspf" %><%--
  View of an application (/k/datacenter/application): its customer and clusters, the maintenance switch; a patch
  applied by a disruptive or non-disruptive upgrade (ApplyPatchAction).
--%><%
    Application app = (Application) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", app.getName()) %><%= field("Customer", location.toHTML(dcm.findCustomer(app.getCustomerId()))) %><%= field("In maintenance", String.valueOf(app.isInMaintenance())) %></TABLE>
<P><%= new MaintenanceButton(location, app, true) %></P>
<H3>Clusters</H3>
<P CLASS="buttons"><tc:button action="add" type="cluster">Add cluster</tc:button></P>
<%= list(location, dcm.findClustersByApplicationId(app.getId())) %>
<H3>Patches</H3>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/applyPatch.do"><INPUT TYPE="hidden" NAME="pageId" VALUE="application-patch"><INPUT TYPE="hidden" NAME="nodeId" VALUE="<%= location.getNodeId() %>">
Patch <SELECT NAME="patchID"><%
    for (Iterator p = dcm.findAllSoftwarePatches().iterator(); p.hasNext();) {
        SoftwarePatch patch = (SoftwarePatch) p.next();
%><OPTION VALUE="<%= patch.getId() %>"><%= patch.getName() %></OPTION><%
    }
%></SELECT> <SELECT NAME="upgradeTypeID"><OPTION VALUE="disruptive">disruptive upgrade</OPTION><OPTION VALUE="nondisruptive">non-disruptive upgrade</OPTION></SELECT> <INPUT TYPE="submit" NAME="apply" VALUE="Apply patch"></FORM>
