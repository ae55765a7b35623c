<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location,java.util.Iterator" %><%--
  The page of IPSystemAction after an operation (/datacenter/ipSystem.do, forward ipSystem-form): its outcome (the
  wrapper's message), the device and its IP operations again.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    Object object = location.getObject();
%><P><%= location.toHTML(object) %></P>
<%@ include file="/kontent/datacenter/ipSystem.jspf" %>
