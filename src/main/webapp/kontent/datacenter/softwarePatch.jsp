<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a software patch (/k/datacenter/softwarePatch): its fields and device model, the servers it is on.
--%><%
    SoftwarePatch patch = (SoftwarePatch) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", patch.getName()) %><%= field("Description", patch.getDescription()) %><%= field("Package path", patch.getPackagePath()) %><%= field("Service", String.valueOf(patch.isService())) %><%= field("Restarts the application", String.valueOf(patch.isRestart())) %><%= field("Reboots the device", String.valueOf(patch.isReboot())) %><%= field("Approved", String.valueOf(patch.isApproved())) %><%= field("Coexists", String.valueOf(patch.isCoexist())) %><%= field("Device model", patch.getDeviceModelId() == null ? null : location.toHTML(dcm.findDeviceModel(patch.getDeviceModelId().intValue()))) %></TABLE>
<H3>Installed on</H3>
<TABLE CLASS="list">
<%
    for (Iterator i = dcm.findSoftwareAssocByProductId(patch.getId()).iterator(); i.hasNext();) {
        SoftwareAssociation association = (SoftwareAssociation) i.next();
%><TR><TD><%= location.toHTML(dcm.findDcmObject(association.getManagedSystemId())) %></TD></TR>
<%
    }
%></TABLE>
