<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a power unit (/k/datacenter/powerUnit): its outlets and the devices they feed.
--%><%
    PowerUnit unit = (PowerUnit) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", unit.getName()) %></TABLE>
<H3>Outlets</H3>
<P CLASS="buttons"><tc:button action="edit-power-outlets">Edit outlets</tc:button></P>
<TABLE CLASS="list">
<TR><TH>Outlet</TH><TH>Device</TH></TR>
<%
    for (Iterator i = dcm.findPowerOutletsByPowerUnitId(unit.getId()).iterator(); i.hasNext();) {
        PowerOutlet outlet = (PowerOutlet) i.next();
%><TR><TD><%= outlet.getOutletNumber() %></TD><TD><%= outlet.getDeviceId() == null ? "" : location.toHTML(dcm.findDcmObject(outlet.getDeviceId().intValue())) %></TD></TR>
<%
    }
%></TABLE>
