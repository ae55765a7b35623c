<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.RouteForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a route of the page's network interface (/datacenter/route.do, RouteAction): a new one is inserted, the one
  of the id updated; its destination subnetwork (none for -1) and gateway.
--%><%
    RouteForm route = (RouteForm) form;
%><%= select("Subnetwork", "subnetId", option("-1", "none", new Integer(route.getSubnetId())) + options(location.getContext().getDataCenter().findAllSubnetworks(), new Integer(route.getSubnetId()))) %><%= text("Gateway", "gateway", route.getGateway()) %></TABLE>
<%= hidden("actionId", form.isNew() ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
