<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.de.DataRetrieval" %><%@ include file="/kontent/view.jspf" %><%--
  View of a device model (/k/datacenter/deviceModel): its category, the workflows of its devices, and its devices,
  each of which can be removed from it (DeviceAction's other operation remove).
--%><%
    DeviceModel model = (DeviceModel) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", model.getName()) %><%= field("Category", location.toHTML(dcm.findDeviceModelCategory(model.getCategoryId()))) %></TABLE>
<H3>Workflows</H3>
<%= list(location, DataRetrieval.retrieveObjects("workflow", DataRetrieval.RETRIEVE_BY_OBJECT_ID, model.getIntegerId())) %>
<P CLASS="buttons"><tc:button action="add" type="workflow">Add workflow</tc:button> <tc:button action="workflows">Link workflows</tc:button></P>
<H3>Devices</H3>
<UL>
<%
    for (Iterator i = dcm.findDcmObjectByDeviceModelId(model.getId()).iterator(); i.hasNext();) {
        DcmObject device = (DcmObject) i.next();
%><LI><%= location.toHTML(device) %> <A HREF="<%= request.getContextPath() %>/datacenter/device.do?nodeId=<%= location.getNodeId() %>&amp;other_operation=remove&amp;remove=<%= device.getId() %>">Remove</A></LI>
<%
    }
%></UL>
