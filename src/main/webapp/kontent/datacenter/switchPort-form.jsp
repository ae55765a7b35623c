<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SwitchPortForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a port of a switch (/datacenter/switchPort.do, SwitchPortAction): added to the parent switch (insert) or the
  page's port updated; its module, number, VLAN (one of the switch's fabric) and interface type.
--%><%
    SwitchPortForm port = (SwitchPortForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    Object object = location.getObject();
    Switch device = (Switch) (object == null ? location.getParentObject() : dcm.findSwitch(((SwitchPort) object).getSystemId()));
    String types = "";
    for (int i = 0; OSILayer1InterfaceType.getOSILayer1InterfaceType(i) != null; i++) {
        types += option(new Integer(i), OSILayer1InterfaceType.getOSILayer1InterfaceType(i), new Integer(port.getLayer1InterfaceType()));
    }
%><%= text("Module", "portModule", port.getPortModule()) %><%= text("Number", "portNumber", new Integer(port.getPortNumber())) %><%= select("VLAN", "vlanId", option("-1", "none", new Integer(port.getVlanId()))
    + (device == null || device.getSwitchFabricId() == null ? "" : options(dcm.findVlansByFabricId(device.getSwitchFabricId().intValue()), new Integer(port.getVlanId())))) %><%= select("Interface type", "layer1InterfaceType", types) %></TABLE>
<%= hidden("actionId", object == null ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
