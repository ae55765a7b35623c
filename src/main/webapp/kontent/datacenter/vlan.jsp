<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a VLAN (/k/datacenter/vlan): its fabric and subnetwork, the systems cabled to its ports.
--%><%
    Vlan vlan = (Vlan) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", vlan.getName()) %><%= field("Number", new Integer(vlan.getVlanNumber())) %><%= field("Switch fabric", vlan.getSwitchFabricId() == null ? null : location.toHTML(dcm.findSwitchFabric(vlan.getSwitchFabricId().intValue()))) %><%= field("Subnetwork", vlan.getSubnetworkId() == null ? null : location.toHTML(dcm.findSubnetwork(vlan.getSubnetworkId().intValue()))) %></TABLE>
<H3>Systems</H3>
<%= list(location, dcm.findManagedSystemByVlanId(vlan.getId())) %>
