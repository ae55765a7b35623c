<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a load balancer (/k/datacenter/loadBalancer): its virtual IPs with Add virtual IP, the clusters it has
  virtual IPs of.
--%><%
    LoadBalancer loadBalancer = (LoadBalancer) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", loadBalancer.getName()) %><%= field("Failed", String.valueOf(loadBalancer.isFailed())) %></TABLE>
<H3>Virtual IPs</H3>
<%= list(location, dcm.findVirtualIpsByLoadBalancerId(loadBalancer.getId())) %>
<P><tc:button action="add" type="virtualIp">Add virtual IP</tc:button></P>
<H3>Clusters</H3>
<%= list(location, dcm.findClustersByLoadBalancerId(loadBalancer.getId())) %>
<%@ include file="/kontent/datacenter/accessPoints.jspf" %>
<%@ include file="/kontent/de/defaultDevice.jspf" %>
