<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.PortForm" %><%@ include file="/kontent/form.jspf" %><%--
  Move a port to a VLAN (/datacenter/port.do, PortAction, forward vip-form; request attribute PortForm): the port of
  the server and the VLAN. The action records nothing.
--%><%
    PortForm portForm = (PortForm) request.getAttribute("PortForm");
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><%= text("Port", "port", portForm.getPort()) %><%= select("VLAN", "vlanId", options(dcm.findAllVlans(), new Integer(portForm.getVlanId()))) %></TABLE>
<%= hidden("serverId", String.valueOf(portForm.getServerId())) %><%= hidden("action", "movePortToVlan") %><INPUT TYPE="submit" VALUE="Move">
</FORM>
