<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.de.DataRetrieval" %><%@ include file="/kontent/view.jspf" %><%--
  View of a device model (/k/datacenter/deviceModel): the workflows of its devices.
--%><%
    DeviceModel model = (DeviceModel) object;
%><TABLE CLASS="fields">
<%= field("Name", model.getName()) %></TABLE>
<H3>Workflows</H3>
<%= list(location, DataRetrieval.retrieveObjects("workflow", DataRetrieval.RETRIEVE_BY_OBJECT_ID, model.getIntegerId())) %>
<P CLASS="buttons"><tc:button action="add" type="workflow">Add workflow</tc:button> <tc:button action="workflows">Link workflows</tc:button></P>
