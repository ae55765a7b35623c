<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.PowerOutletForm" %><%--
  The outlets of a power unit (/datacenter/powerOutlet.do, PowerOutletAction, the unit's edit-power-outlets): each
  outlet with its device, to edit (stringId = its number) or delete, and the form of a new or the chosen outlet.
--%><%@ include file="/kontent/form.jspf" %><%
    PowerOutletForm outletForm = (PowerOutletForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    String url = request.getContextPath() + "/datacenter/powerOutlet.do?nodeId=" + location.getNodeId() + "&amp;stringId=";
%><%= outletForm.getStringId() == null ? text("Outlet", "name", null) : "<TR><TH>Outlet</TH><TD>" + escape(outletForm.getName()) + hidden("stringId", outletForm.getStringId()) + "</TD></TR>" %><%= select("Device", "deviceId", option("-1", "(none)", new Integer(outletForm.getDeviceId())) + options(dcm.findAllServers(), new Integer(outletForm.getDeviceId()))) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
<TABLE CLASS="list">
<TR><TH>Outlet</TH><TH>Device</TH><TH></TH></TR>
<%
    for (Iterator i = dcm.findPowerOutletsByPowerUnitId(((DcmObject) location.getObject()).getId()).iterator(); i.hasNext();) {
        PowerOutlet outlet = (PowerOutlet) i.next();
        String number = java.net.URLEncoder.encode(outlet.getOutletNumber(), "UTF-8");
%><TR><TD><A HREF="<%= url + number %>"><%= escape(outlet.getOutletNumber()) %></A></TD><TD><%= outlet.getDeviceId() == null ? "" : location.toHTML(dcm.findDcmObject(outlet.getDeviceId().intValue())) %></TD><TD><A HREF="<%= url + number %>&amp;actionId=delete">Delete</A></TD></TR>
<%
    }
%></TABLE>
