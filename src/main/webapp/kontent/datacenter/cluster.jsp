<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.MaintenanceButton" %><%@ include file="/kontent/view.jspf" %><%--
  View of a cluster (/k/datacenter/cluster): its application, pool and VLAN, its servers and virtual IPs, the
  maintenance switch, its software stack; a patch applied by a live or rolling upgrade (ApplyPatchAction).
--%><%
    Cluster cluster = (Cluster) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", cluster.getName()) %><%= field("Application", location.toHTML(dcm.findApplication(cluster.getApplicationId()))) %><%= field("Tier", new Integer(cluster.getTier())) %><%= field("Resource pool", cluster.getPoolId() == null ? null : location.toHTML(dcm.findSparePool(cluster.getPoolId().intValue()))) %><%= field("VLAN", cluster.getVlanId() == null ? null : location.toHTML(dcm.findVlan(cluster.getVlanId().intValue()))) %><%= field("Servers", cluster.getMinServers() + " to " + cluster.getMaxServers()) %><%= field("Managed", String.valueOf(cluster.isManaged())) %><%= field("In maintenance", String.valueOf(cluster.isInMaintenance())) %></TABLE>
<P><%= new MaintenanceButton(location, cluster, true) %> <tc:button action="edit-workflows">Workflows</tc:button></P>
<H3>Servers</H3>
<P CLASS="buttons"><tc:button action="add" type="server">Add server</tc:button></P>
<%= list(location, dcm.findServersByClusterId(cluster.getId())) %>
<H3>Virtual IPs</H3>
<UL><%
    for (Iterator i = dcm.findVirtualIpsByClusterId(cluster.getId()).iterator(); i.hasNext();) {
        VirtualIp virtualIp = (VirtualIp) i.next();
%><LI><%= virtualIp.getVirtualIpAddress() %> on <%= virtualIp.getLoadBalancerId() == null ? "" : location.toHTML(dcm.findLoadBalancer(virtualIp.getLoadBalancerId().intValue())) %></LI>
<%
    }
%></UL>
<P CLASS="buttons"><tc:button action="choose-software-stack">Software stack</tc:button></P>
<H3>Patches</H3>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/applyPatch.do"><INPUT TYPE="hidden" NAME="pageId" VALUE="cluster-patch"><INPUT TYPE="hidden" NAME="nodeId" VALUE="<%= location.getNodeId() %>">
Patch <SELECT NAME="patchID"><%
    for (Iterator p = dcm.findAllSoftwarePatches().iterator(); p.hasNext();) {
        SoftwarePatch patch = (SoftwarePatch) p.next();
%><OPTION VALUE="<%= patch.getId() %>"><%= patch.getName() %></OPTION><%
    }
%></SELECT> <SELECT NAME="upgradeTypeID"><OPTION VALUE="live">live upgrade</OPTION><OPTION VALUE="rolling">rolling upgrade</OPTION></SELECT> <INPUT TYPE="submit" NAME="apply" VALUE="Apply patch"></FORM>
