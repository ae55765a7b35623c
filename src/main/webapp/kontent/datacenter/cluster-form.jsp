<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.UserInterfaceUC,com.quasavio.kanaha.webui.datacenter.struts.ClusterForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a cluster (/datacenter/cluster.do, ClusterForm): name, tier, server counts, resource pool and VLAN.
--%><%
    ClusterForm clusterForm = (ClusterForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><%= text("Name", "name", form.getName()) %><%= text("Tier", "tier", new Integer(clusterForm.getTier())) %><%= check("Managed", "managed", clusterForm.isManaged()) %><%= text("Minimum servers", "minServers", new Integer(clusterForm.getMinServers())) %><%= text("Maximum servers", "maxServers", new Integer(clusterForm.getMaxServers())) %><%= select("Resource pool", "poolId", option(new Integer(-1), "(none)", new Integer(clusterForm.getPoolId())) + options(dcm.findAllSparePools(), new Integer(clusterForm.getPoolId()))) %><%= select("VLAN", "vlanId", options(dcm.findAllVlans(), new Integer(clusterForm.getVlanId()))) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
