<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a network interface (/k/datacenter/networkInterface): its system, NIC, subnetwork and ACL; its routes, each
  with Edit and Delete (RouteAction's editRoute and deleteRoute with the route's id), and Add route; the page of its ACL
  (AclAction).
--%><%
    NetworkInterface ni = (NetworkInterface) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    AclNetworkInterface mapping = dcm.findAclMappingByInterfaceId(ni.getId());
%><TABLE CLASS="fields">
<%= field("Name", ni.getName()) %><%= field("IP address", ni.getIpaddress()) %><%= field("System", location.toHTML(dcm.findDcmObject(ni.getSystemId()))) %><%= field("NIC", ni.getNicId() == null ? null : location.toHTML(dcm.findNic(ni.getNicId().intValue()))) %><%= field("Subnetwork", ni.getSubnetworkId() == null ? null : location.toHTML(dcm.findSubnetwork(ni.getSubnetworkId().intValue()))) %><%= field("ACL", mapping == null ? null : location.toHTML(dcm.findAcl(mapping.getAclId()))) %><%= field("Managed", String.valueOf(ni.isManaged())) %><%= field("Failed", String.valueOf(ni.isFailed())) %></TABLE>
<H3>Routes</H3>
<TABLE CLASS="list">
<TR><TH>Subnetwork</TH><TH>Gateway</TH><TH></TH></TR>
<%
    for (Iterator i = dcm.findRouteByNetworkInterface(ni.getId()).iterator(); i.hasNext();) {
        Route route = (Route) i.next();
        String id = "id=" + route.getId();
%><TR><TD><%= route.getSubnetId() == null ? "" : location.toHTML(dcm.findSubnetwork(route.getSubnetId().intValue())) %></TD><TD><%= route.getGateway() == null ? "" : route.getGateway() %></TD>
<TD><tc:button action="editRoute" params="<%= id %>">Edit</tc:button> <tc:button action="deleteRoute" params="<%= id %>" confirm="Delete this route?">Delete</tc:button></TD></TR>
<%
    }
%></TABLE>
<P><tc:button action="addRoute">Add route</tc:button></P>
<P><tc:button action="routing">ACL of the interface</tc:button></P>
