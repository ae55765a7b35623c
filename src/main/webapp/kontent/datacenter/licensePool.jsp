<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a license pool (/k/datacenter/licensePool): its fields and its keys, each with the system it is allocated
  to; a new key in it.
--%><%
    LicensePool pool = (LicensePool) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", pool.getName()) %><%= field("Owner", pool.getOwner()) %><%= field("Software product", pool.getSoftwareProductId() == null ? null : location.toHTML(dcm.findDcmObject(pool.getSoftwareProductId().intValue()))) %><%= field("Valid from", pool.getFromDate()) %><%= field("Valid to", pool.isUnlimited() ? "unlimited" : String.valueOf(pool.getToDate())) %><%= field("License type", TypeConstant.getConstant(LicenseType.class, new Integer(pool.getLicenseType()))) %></TABLE>
<H3>License keys</H3>
<TABLE CLASS="list">
<TR><TH>Key</TH><TH>Allocated to</TH></TR>
<%
    for (Iterator i = dcm.findLicenseKeysByLicensePoolId(pool.getId()).iterator(); i.hasNext();) {
        LicenseKey key = (LicenseKey) i.next();
%><TR><TD><%= location.toHTML(key) %></TD><TD><%= key.getManagedSystemId() == null ? "" : location.toHTML(dcm.findDcmObject(key.getManagedSystemId().intValue())) %></TD></TR>
<%
    }
%></TABLE>
<P><tc:button action="add" type="licenseKey">New license key</tc:button></P>
