<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.MaintenanceButton" %><%@ include file="/kontent/view.jspf" %><%--
  View of an application (/k/datacenter/application): its customer and clusters, the maintenance switch.
--%><%
    Application app = (Application) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", app.getName()) %><%= field("Customer", location.toHTML(dcm.findCustomer(app.getCustomerId()))) %><%= field("In maintenance", String.valueOf(app.isInMaintenance())) %></TABLE>
<P><%= new MaintenanceButton(location, app, true) %></P>
<H3>Clusters</H3>
<P CLASS="buttons"><tc:button action="add" type="cluster">Add cluster</tc:button></P>
<%= list(location, dcm.findClustersByApplicationId(app.getId())) %>
