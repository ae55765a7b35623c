<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a customer (/k/datacenter/customer): its applications.
--%><%
    Customer customer = (Customer) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", customer.getName()) %></TABLE>
<H3>Applications</H3>
<P CLASS="buttons"><tc:button action="add" type="application">Add application</tc:button></P>
<%= list(location, dcm.findApplicationsByCustomerId(customer.getId())) %>
