<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.MaintenanceButton" %><%@ include file="/kontent/view.jspf" %><%--
  View of a server (/k/datacenter/server): its cluster and pool, its NICs with the switch ports they are cabled to,
  its network interfaces, each linked to its page, with Add NIC and Add network interface, its interface cards;
  the operations reboot and maintenance; its software stack, workflows, credentials, routing information, IP
  addresses and patches.
--%><%
    Server server = (Server) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", server.getName()) %><%= field("Cluster", server.getClusterId() == null ? null : location.toHTML(dcm.findCluster(server.getClusterId().intValue()))) %><%= field("Resource pool", server.getPoolId() == null ? null : location.toHTML(dcm.findSparePool(server.getPoolId().intValue()))) %><%= field("Failed", String.valueOf(server.isFailed())) %><%= field("In maintenance", String.valueOf(server.isInMaintenance())) %><%= field("Locked until", server.getLockedUntil()) %></TABLE>
<P><tc:button action="interact" params="component=Device&operation=hardwareReboot">Hardware reboot</tc:button>
<tc:button action="interact" params="component=Device&operation=softwareReboot">Software reboot</tc:button>
<%= new MaintenanceButton(location, server, true) %></P>
<H3>NICs</H3>
<TABLE CLASS="list">
<TR><TH>MAC address</TH><TH>Switch</TH><TH>Port</TH><TH>VLAN</TH></TR>
<%
    for (Iterator i = dcm.findNicsBySystemId(server.getId()).iterator(); i.hasNext();) {
        Nic nic = (Nic) i.next();
        SwitchPort port = dcm.findSwitchPortByNic(nic.getId());
%><TR><TD><%= location.toHTML(nic) %> <%= nic.getMacaddress() %></TD><%
        if (port != null) {
%><TD><%= location.toHTML(dcm.findSwitch(port.getSystemId())) %></TD><TD><%= port.getModuleName() == null ? "" : port.getModuleName() + "/" %><%= port.getPortNumber() %></TD><TD><%= port.getVlanId() == null ? "" : location.toHTML(dcm.findVlan(port.getVlanId().intValue())) %></TD><%
        }
%></TR>
<%
    }
%></TABLE>
<P><tc:button action="add" type="nic">Add NIC</tc:button></P>
<H3>Network interfaces</H3>
<TABLE CLASS="list">
<TR><TH>IP address</TH><TH>Subnetwork</TH><TH>Managed</TH></TR>
<%
    for (Iterator i = dcm.findNetworkInterfacesBySystemId(server.getId()).iterator(); i.hasNext();) {
        NetworkInterface networkInterface = (NetworkInterface) i.next();
%><TR><TD><%= location.toHTML(networkInterface) %> <%= networkInterface.getIpaddress() %></TD><TD><%= networkInterface.getSubnetworkId() == null ? "" : location.toHTML(dcm.findSubnetwork(networkInterface.getSubnetworkId().intValue())) %></TD><TD><%= networkInterface.isManaged() %></TD></TR>
<%
    }
%></TABLE>
<P><tc:button action="add" type="networkInterface">Add network interface</tc:button></P>
<%@ include file="/kontent/datacenter/interfaceCards.jspf" %>
<%@ include file="/kontent/datacenter/accessPoints.jspf" %>
<%@ include file="/kontent/de/defaultDevice.jspf" %>
<P CLASS="buttons"><tc:button action="choose-software-stack">Software stack</tc:button> <tc:button action="device-workflows">Workflows</tc:button> <tc:button action="edit-credentials">Credentials</tc:button> <tc:button action="edit-routing">Routing information</tc:button> <tc:button action="move-port" params='<%= "serverId=" + server.getId() %>'>Move port to VLAN</tc:button></P>
<%@ include file="/kontent/datacenter/ipSystem.jspf" %>
<H3>Patches</H3>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/applyPatch.do"><INPUT TYPE="hidden" NAME="pageId" VALUE="server-patch"><INPUT TYPE="hidden" NAME="nodeId" VALUE="<%= location.getNodeId() %>"><INPUT TYPE="hidden" NAME="selectedServer" VALUE="<%= server.getId() %>">
Patch <SELECT NAME="patchID"><%
    for (Iterator p = dcm.findAllSoftwarePatches().iterator(); p.hasNext();) {
        SoftwarePatch patch = (SoftwarePatch) p.next();
%><OPTION VALUE="<%= patch.getId() %>"><%= patch.getName() %></OPTION><%
    }
%></SELECT> <INPUT TYPE="submit" NAME="apply" VALUE="Apply patch"></FORM>
