<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location,java.util.Iterator" %><%--
  The credentials of a device's service access points (/datacenter/credentials.do, CredentialsAction, the device's
  edit-credentials), each with Delete.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    String url = request.getContextPath() + "/datacenter/credentials.do?nodeId=" + location.getNodeId() + "&amp;actionId=delete&amp;id=";
%><TABLE CLASS="list">
<TR><TH>Access point</TH><TH>Credentials</TH><TH></TH></TR>
<%
    for (Iterator s = dcm.findProtocolEndPointsByDevice(((DcmObject) location.getObject()).getId()).iterator(); s.hasNext();) {
        ProtocolEndPoint sap = (ProtocolEndPoint) s.next();
        for (Iterator c = dcm.findUserCredentialsByProtocolEndPointId(sap.getId()).iterator(); c.hasNext();) {
            UserCredentials credentials = (UserCredentials) c.next();
%><TR><TD><%= sap.getName() %></TD><TD><%= credentials.getSearchKey() == null ? "#" + credentials.getId() : credentials.getSearchKey() %></TD><TD><A HREF="<%= url + credentials.getId() %>">Delete</A></TD></TR>
<%
        }
    }
%></TABLE>
