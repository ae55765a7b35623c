<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.NetworkInterfaceForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a network interface (/datacenter/networkInterface.do, NetworkInterfaceAction): added to the parent system
  (insert; with "Through the device" the logical operation IPSystem.AddIPAddress adds it, with the default gateway) or
  the page's interface updated; its NIC (one of the system's), subnetwork and ACL, none for -1.
--%><%
    NetworkInterfaceForm ni = (NetworkInterfaceForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    NetworkInterface object = (NetworkInterface) location.getObject();
    int systemId = object == null ? ni.getParentId() : object.getSystemId();
%><%= text("Name", "name", ni.getName()) %><%= text("IP address", "ipaddress", ni.getIpaddress()) %><%= select("NIC", "nicId", option("-1", "none", new Integer(ni.getNicId())) + options(dcm.findNicsBySystemId(systemId), new Integer(ni.getNicId()))) %><%= select("Subnetwork", "subnetworkId", option("-1", "none", new Integer(ni.getSubnetworkId())) + options(dcm.findAllSubnetworks(), new Integer(ni.getSubnetworkId()))) %><%= select("ACL", "aclId", option("-1", "none", new Integer(ni.getAclId())) + options(dcm.findAllAcls(), new Integer(ni.getAclId()))) %><%= check("Managed", "managed", ni.isManaged()) %><%= check("Failed", "failed", ni.isFailed()) %><%
    if (object == null) {
%><%= check("Through the device", "dcmInteraction", ni.isDcmInteraction()) %><%= text("Default gateway", "defaultGateway", ni.getDefaultGateway()) %><%
    }
%></TABLE>
<%= hidden("parentId", new Integer(ni.getParentId())) %><%= hidden("actionId", object == null ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
