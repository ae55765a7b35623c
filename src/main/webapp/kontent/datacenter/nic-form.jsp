<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.NicForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a NIC (/datacenter/nic.do, NicAction): added to the parent system (insert) or the page's NIC updated; the
  switch port it is cabled to (switch, module and number) and the port's VLAN, none for -1.
--%><%
    NicForm nic = (NicForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    Integer switchId = new Integer(nic.getSwitchId());
    Integer vlanId = new Integer(nic.getVlanId());
    String switches = option("-1", "none", switchId);
    String vlans = option("-1", "none", vlanId);
    for (Iterator i = dcm.findAllSwitchFabrics().iterator(); i.hasNext();) {
        int fabricId = ((SwitchFabric) i.next()).getId();
        switches += options(dcm.findSwitchesByFabricId(fabricId), switchId);
        vlans += options(dcm.findVlansByFabricId(fabricId), vlanId);
    }
%><%= text("Name", "name", nic.getName()) %><%= text("MAC address", "macaddress", nic.getMacaddress()) %><%= check("Managed", "managed", nic.isManaged()) %><%= check("Netboot enabled", "netbootEnabled", nic.isNetbootEnabled()) %><%= check("Failed", "failed", nic.isFailed()) %><%= select("Switch", "switchId", switches) %><%= text("Port module", "portModule", nic.getPortModule()) %><%= text("Port number", "portNumber", new Integer(nic.getPortNumber())) %><%= select("VLAN", "vlanId", vlans) %></TABLE>
<%= hidden("parentId", new Integer(nic.getParentId())) %><%= hidden("actionId", location.getObject() == null ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
