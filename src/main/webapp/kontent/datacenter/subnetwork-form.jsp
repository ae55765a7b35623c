<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.SubnetHandlerForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a subnetwork (/datacenter/subnetwork.do, SubnetHandlerAction); without a name it is named address/prefix.
--%><%
    SubnetHandlerForm subnet = (SubnetHandlerForm) form;
%><%= text("Name", "name", subnet.getName()) %><%= text("Address", "ipAddress", subnet.getIpAddress()) %><%= text("Netmask", "subnetMask", subnet.getSubnetMask()) %></TABLE>
<%= hidden("actionId", location.getObject() == null ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
