<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a NIC (/k/datacenter/nic): its system, the switch port it is cabled to, its network interfaces.
--%><%
    Nic nic = (Nic) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    SwitchPort port = dcm.findSwitchPortByNic(nic.getId());
%><TABLE CLASS="fields">
<%= field("Name", nic.getName()) %><%= field("MAC address", nic.getMacaddress()) %><%= field("System", location.toHTML(dcm.findDcmObject(nic.getSystemId()))) %><%= field("Managed", String.valueOf(nic.isManaged())) %><%= field("Netboot enabled", String.valueOf(nic.isNetbootEnabled())) %><%= field("Failed", String.valueOf(nic.isFailed())) %><%
    if (port != null) {
%><%= field("Switch", location.toHTML(dcm.findSwitch(port.getSystemId()))) %><%= field("Port", (port.getModuleName() == null ? "" : port.getModuleName() + "/") + port.getPortNumber()) %><%= field("VLAN", port.getVlanId() == null ? null : location.toHTML(dcm.findVlan(port.getVlanId().intValue()))) %><%
    }
%></TABLE>
<H3>Network interfaces</H3>
<%= list(location, dcm.findNetworkInterfacesByNicId(nic.getId())) %>
