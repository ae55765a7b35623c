<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a terminal server (/k/datacenter/terminalServer): its interface cards, their ports and serial lines.
--%><%
    TerminalServer terminalServer = (TerminalServer) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", terminalServer.getName()) %></TABLE>
<%@ include file="/kontent/datacenter/interfaceCards.jspf" %>
