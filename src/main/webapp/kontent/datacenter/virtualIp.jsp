<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a virtual IP (/k/datacenter/virtualIp): its load balancer and cluster, the servers whose network interfaces
  are its real IPs, each with Remove (the load balancer's LoadBalancer.RemoveServer through VipAction), and Add servers
  (VipAction's list of servers, added by LoadBalancer.AddServer).
--%><%
    VirtualIp vip = (VirtualIp) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    String ids = "vipId=" + vip.getId() + "&loadBalancerId=" + vip.getLoadBalancerId();
%><TABLE CLASS="fields">
<%= field("Name", vip.getName()) %><%= field("Address", vip.getVirtualIpAddress()) %><%= field("Load balancer", location.toHTML(dcm.findLoadBalancer(vip.getLoadBalancerId().intValue()))) %><%= field("Cluster", vip.getClusterId() == null ? null : location.toHTML(dcm.findCluster(vip.getClusterId().intValue()))) %><%= field("Inbound TCP ports", vip.getInTcpPortFirst() + " - " + vip.getInTcpPortLast()) %><%= field("Outbound TCP port", new Integer(vip.getDefaultOutputTcpPort())) %><%= field("Balancing algorithm", vip.getBalancingAlgorithm()) %></TABLE>
<H3>Servers</H3>
<UL>
<%
    for (Iterator i = dcm.findManagedSystemsByVirtualIp(vip.getId()).iterator(); i.hasNext();) {
        DcmObject system = (DcmObject) i.next();
        String remove = "action=removeServer&serverId=" + system.getId();
%><LI><%= location.toHTML(system) %> <tc:button action="vip" params="<%= remove %>" confirm="Remove this server?">Remove</tc:button></LI>
<%
    }
%></UL>
<P><tc:button action="vip" params='<%= "action=filterServers&" + ids %>'>Add servers</tc:button></P>
