<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a boot server (/k/datacenter/bootServer): its name and service access points.
--%><%
    BootServer bootServer = (BootServer) object;
%><TABLE CLASS="fields">
<%= field("Name", bootServer.getName()) %><%= field("Service access points", new Integer(((CommonUC) location.getContext().getDataCenter()).findProtocolEndPointsByDevice(bootServer.getId()).size())) %></TABLE>
