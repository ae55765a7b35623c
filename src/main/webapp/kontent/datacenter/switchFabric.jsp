<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a switch fabric (/k/datacenter/switchFabric): its switches and VLANs.
--%><%
    SwitchFabric fabric = (SwitchFabric) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", fabric.getName()) %></TABLE>
<H3>Switches</H3>
<%= list(location, dcm.findSwitchesByFabricId(fabric.getId())) %>
<P><tc:button action="add" type="switch">Add switch</tc:button></P>
<H3>VLANs</H3>
<%= list(location, dcm.findVlansByFabricId(fabric.getId())) %>
<P><tc:button action="add" type="vlan">Add VLAN</tc:button></P>
