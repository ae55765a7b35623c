<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a subnetwork (/k/datacenter/subnetwork).
--%><%
    Subnetwork subnetwork = (Subnetwork) object;
%><TABLE CLASS="fields">
<%= field("Name", subnetwork.getName()) %><%= field("Address", subnetwork.getIpaddress()) %><%= field("Netmask", subnetwork.getNetmask()) %></TABLE>
