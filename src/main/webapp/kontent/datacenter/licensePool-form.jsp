<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.LicensePoolForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a license pool (LicensePoolAction): name, owner, software product, the dates it is valid (or unlimited),
  and a number of new keys made in it when it is saved.
--%><%
    LicensePoolForm pool = (LicensePoolForm) form;
    Integer product = new Integer(pool.getSoftwareProductId());
%><%= text("Name", "name", pool.getName()) %><%= text("Owner", "owner", pool.getOwner()) %><%= select("Software product", "softwareProductId", option("-1", "any", product) + options(location.getContext().getDataCenter().findAllSoftwareProducts(), product)) %><TR><TH>Valid from (year, month, day)</TH><TD><INPUT NAME="fromDateYear" SIZE="4" VALUE="<%= escape(pool.getFromDateYear()) %>"> <INPUT NAME="fromDateMonth" SIZE="2" VALUE="<%= escape(pool.getFromDateMonth()) %>"> <INPUT NAME="fromDateDay" SIZE="2" VALUE="<%= escape(pool.getFromDateDay()) %>"></TD></TR>
<TR><TH>Valid to (year, month, day)</TH><TD><INPUT NAME="toDateYear" SIZE="4" VALUE="<%= escape(pool.getToDateYear()) %>"> <INPUT NAME="toDateMonth" SIZE="2" VALUE="<%= escape(pool.getToDateMonth()) %>"> <INPUT NAME="toDateDay" SIZE="2" VALUE="<%= escape(pool.getToDateDay()) %>"></TD></TR>
<%= check("Unlimited", "unlimited", pool.isUnlimited()) %><%= text("New keys", "keysNumber", "0") %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></P>
</FORM>
