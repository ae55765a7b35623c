<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a blade admin server (/k/datacenter/bladeAdminServer): the servers in its chassis, a new one; Delete
  (BladeAction's delete) deletes it unless its chassis has servers.
--%><FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/bladeAdminServer.do"><INPUT TYPE="hidden" NAME="nodeId" VALUE="<%= location.getNodeId() %>"><INPUT TYPE="submit" NAME="delete" VALUE="Delete" ONCLICK="return confirm('Delete this object?')"></FORM>
<%
    BladeAdminServer admin = (BladeAdminServer) object;
%><TABLE CLASS="fields">
<%= field("Name", admin.getName()) %></TABLE>
<H3>Servers</H3>
<P CLASS="buttons"><tc:button action="add" type="server">Add server</tc:button></P>
<%= list(location, ((CommonUC) location.getContext().getDataCenter()).findServersByBladeAdminServerId(admin.getId())) %>
