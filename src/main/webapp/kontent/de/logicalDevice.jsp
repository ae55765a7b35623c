<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.UIDataSourceStub,com.quasavio.kanaha.webui.de.DataRetrieval" %><%@ include file="/kontent/view.jspf" %><%--
  View of a logical device (/k/de/logicalDevice), such as Switch: its logical operations.
--%><%
    UIDataSourceStub device = (UIDataSourceStub) object;
%><H3>Logical operations</H3>
<%= list(location, DataRetrieval.retrieveObjects("requestType", DataRetrieval.RETRIEVE_BY_LOGICAL_DEVICE, device.getName())) %>
<P CLASS="buttons"><tc:button action="add" type="requestType">Add logical operation</tc:button></P>
