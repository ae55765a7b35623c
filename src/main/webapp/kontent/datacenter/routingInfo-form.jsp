<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.RoutingInfoForm" %><%@ include file="/kontent/form.jspf" %><%--
  The routing information of an IP system or a group of servers (/datacenter/routingInfo.do, RoutingInfoAction, the
  object's edit-routing): the route of the id being edited, or a new one (its address must lie in a subnetwork);
  below, the object's routes as the deployment engine applies them, each with Edit and Delete.
--%><%
    RoutingInfoForm route = (RoutingInfoForm) form;
    String url = location.getActionURL("edit-routing").toString();
%><%= text("IP address", "ipaddress", route.getIpaddress()) %><%= text("Netmask", "netmask", route.getNetmask()) %><%= text("Gateway", "gateway", route.getGateway()) %><%= check("Default", "default", route.isDefault()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
<TABLE CLASS="list">
<TR><TH>IP address</TH><TH>Netmask</TH><TH>Gateway</TH><TH>Default</TH><TH></TH></TR>
<%
    int groupId = ((DcmObject) location.getObject()).getId();
    for (Iterator i = UCFactory.newDeploymentEngineUC().findRoutingInfo(groupId).iterator(); i.hasNext();) {
        RoutingInfo r = (RoutingInfo) i.next();
%><TR><TD><%= escape(r.getIpaddress()) %></TD><TD><%= escape(r.getNetmask()) %></TD><TD><%= escape(r.getGateway()) %></TD><TD><%= r.isDefault() %></TD><TD><A HREF="<%= url %>&id=<%= r.getId() %>">Edit</A>
<A HREF="<%= url.replaceAll("actionId=[^&]*", "actionId=delete") %>&id=<%= r.getId() %>" ONCLICK="return confirm('Delete this route?')">Delete</A></TD></TR>
<%
    }
%></TABLE>
