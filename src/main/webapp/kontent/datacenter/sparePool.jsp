<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a resource pool (/k/datacenter/sparePool): its VLAN and servers.
--%><%
    SparePool pool = (SparePool) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", pool.getName()) %><%= field("VLAN", location.toHTML(dcm.findVlan(pool.getVlanId()))) %></TABLE>
<H3>Servers</H3>
<P CLASS="buttons"><tc:button action="add" type="server">Add server</tc:button></P>
<%= list(location, dcm.findServersByPoolId(pool.getId())) %>
