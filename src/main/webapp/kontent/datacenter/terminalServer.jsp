<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a terminal server (/k/datacenter/terminalServer): its interface cards, their ports and serial lines; Delete
  (TerminalServerAction's delete) deletes it unless it has service access points or NICs.
--%><FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/terminalServer.do"><INPUT TYPE="hidden" NAME="nodeId" VALUE="<%= location.getNodeId() %>"><INPUT TYPE="submit" NAME="delete" VALUE="Delete" ONCLICK="return confirm('Delete this object?')"></FORM>
<%
    TerminalServer terminalServer = (TerminalServer) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", terminalServer.getName()) %></TABLE>
<%@ include file="/kontent/datacenter/interfaceCards.jspf" %>
