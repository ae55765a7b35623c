<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.datacenter.struts.VipForm,java.util.Iterator" %><%--
  Servers to add to a virtual IP (VipAction's forward servers-list): the servers of request attribute serverList, each
  with a check box; Add posts addServerToLB, which starts the load balancer's LoadBalancer.AddServer for each.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    VipForm vip = (VipForm) request.getAttribute("VipForm");
    java.util.Collection servers = (java.util.Collection) request.getAttribute("serverList");
%><FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/vip.do">
<INPUT TYPE="hidden" NAME="action" VALUE="addServerToLB">
<INPUT TYPE="hidden" NAME="vipId" VALUE="<%= request.getParameter("vipId") %>">
<INPUT TYPE="hidden" NAME="loadBalancerId" VALUE="<%= vip.getLoadBalancerId() %>">
<INPUT TYPE="hidden" NAME="nodeId" VALUE="<%= location.getNodeId() %>">
<UL>
<%
    for (Iterator i = servers == null ? new java.util.ArrayList().iterator() : servers.iterator(); i.hasNext();) {
        Server server = (Server) i.next();
%><LI><INPUT TYPE="checkbox" NAME="checkbox" VALUE="<%= server.getId() %>"> <%= location.toHTML(server) %></LI>
<%
    }
%></UL>
<P><INPUT TYPE="submit" VALUE="Add"></P>
</FORM>
<P><%= location.toHTML(location.getObject()) %></P>
