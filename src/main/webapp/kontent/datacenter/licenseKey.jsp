<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a license key (/k/datacenter/licenseKey): its pool, and the product and system it is allocated to.
--%><%
    LicenseKey key = (LicenseKey) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Key", key.getName()) %><%= field("License pool", key.getLicensePoolId() == null ? null : location.toHTML(dcm.findLicensePool(key.getLicensePoolId().intValue()))) %><%= field("Software product", key.getSoftwareProductId() == null ? null : location.toHTML(dcm.findDcmObject(key.getSoftwareProductId().intValue()))) %><%= field("Allocated to", key.getManagedSystemId() == null ? null : location.toHTML(dcm.findDcmObject(key.getManagedSystemId().intValue()))) %></TABLE>
