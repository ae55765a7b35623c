<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,java.net.URLEncoder" %><%@ include file="/kontent/view.jspf" %><%--
  View of a switch (/k/datacenter/switch): its fabric and its ports, each with its VLAN, the system whose NIC is
  cabled to it, the logical operations Switch.TurnPortOn and Switch.TurnPortOff (InteractionCallHandlerServlet
  starts them with the switch, param2 = the port's module and param3 = its number) and the port's Edit and Delete;
  Add port.
--%><%
    Switch device = (Switch) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", device.getName()) %><%= field("Number of ports", new Integer(device.getNumberOfPorts())) %><%= field("Switch fabric", device.getSwitchFabricId() == null ? null : location.toHTML(dcm.findSwitchFabric(device.getSwitchFabricId().intValue()))) %><%= field("Failed", String.valueOf(device.isFailed())) %><%= field("In maintenance", String.valueOf(device.isInMaintenance())) %></TABLE>
<H3>Ports</H3>
<TABLE CLASS="list">
<TR><TH>Port</TH><TH>On</TH><TH>VLAN</TH><TH>Cabled to</TH><TH></TH></TR>
<%
    for (Iterator i = dcm.findPortsBySwitchId(device.getId()).iterator(); i.hasNext();) {
        SwitchPort port = (SwitchPort) i.next();
        Nic nic = port.getNicId() == null ? null : dcm.findNic(port.getNicId().intValue());
        String id = String.valueOf(port.getId());
        String params = "&param2=" + (port.getModuleName() == null ? "" : URLEncoder.encode(port.getModuleName(), "UTF-8"))
            + "&param3=" + port.getPortNumber();
%><TR><TD><%= port.getModuleName() == null ? "" : port.getModuleName() + "/" %><%= port.getPortNumber() %></TD><TD><%= port.isEnabled() %></TD><TD><%= port.getVlanId() == null ? "" : location.toHTML(dcm.findVlan(port.getVlanId().intValue())) %></TD><TD><%= nic == null ? "" : location.toHTML(dcm.findDcmObject(nic.getSystemId())) %></TD>
<TD><tc:button action="interaction" params='<%= "logicalOperation=Switch.TurnPortOn" + params %>'>Turn on</tc:button>
<tc:button action="interaction" params='<%= "logicalOperation=Switch.TurnPortOff" + params %>'>Turn off</tc:button>
<tc:button action="edit" type="switchPort" id="<%= id %>">Edit</tc:button>
<tc:button action="delete" type="switchPort" id="<%= id %>" confirm="Delete this port?">Delete</tc:button></TD></TR>
<%
    }
%></TABLE>
<P><tc:button action="add" type="switchPort">Add port</tc:button></P>
<%@ include file="/kontent/datacenter/accessPoints.jspf" %>
<%@ include file="/kontent/de/defaultDevice.jspf" %>
