<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.VlanForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a VLAN (/datacenter/vlan.do, VlanAction): its name, number and subnetwork, in the switch fabric parentId.
--%><%
    VlanForm vlan = (VlanForm) form;
%><%= text("Name", "name", vlan.getName()) %><%= text("Number", "vlanNumber", new Integer(vlan.getVlanNumber())) %><%= select("Subnetwork", "subnetID", option("0", "none", new Integer(vlan.getSubnetID()))
    + options(location.getContext().getDataCenter().findAllSubnetworks(), new Integer(vlan.getSubnetID()))) %></TABLE>
<%= hidden("parentId", new Integer(vlan.getParentId())) %><%= hidden("actionId", location.getObject() == null ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
