<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a subnetwork (/k/datacenter/subnetwork): its blocked address ranges, edited on their own page.
--%><%
    Subnetwork subnetwork = (Subnetwork) object;
%><TABLE CLASS="fields">
<%= field("Name", subnetwork.getName()) %><%= field("Address", subnetwork.getIpaddress()) %><%= field("Netmask", subnetwork.getNetmask()) %></TABLE>
<H3>Blocked addresses</H3>
<UL>
<%
    for (Iterator i = location.getContext().getDataCenter().findIpaddressRangesBySubnetworkId(subnetwork.getId()).iterator(); i.hasNext();) {
        IpaddressRange range = (IpaddressRange) i.next();
%><LI><%= range.getFromAddress() %> - <%= range.getToAddress() %></LI>
<%
    }
%></UL>
<P><tc:button action="edit-subnet-blocked-ips">Blocked addresses</tc:button></P>
