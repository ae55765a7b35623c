<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a service access point (/k/datacenter/protocolEndPoint): its system, protocol, port and settings; its
  credentials (SecurityCredentialsAction), the default one marked, each with Edit, Make default and Delete; Add
  credentials.
--%><%
    ProtocolEndPoint sap = (ProtocolEndPoint) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    ApplicationProtocol protocol = dcm.findApplicationProtocol(sap.getAppProtocolId());
%><TABLE CLASS="fields">
<%= field("Name", sap.getName()) %><%= field("System", sap.getManagedSystemId() == null ? null : location.toHTML(dcm.findDcmObject(sap.getManagedSystemId().intValue()))) %><%= field("Protocol", protocol == null ? null : protocol.getName()) %><%= field("Protocol type", ProtocolType.getProtocolType(sap.getProtocolTypeId())) %><%= field("Port", new Integer(sap.getPort())) %><%= field("Host", String.valueOf(sap.isHost())) %><%= field("Authentication", String.valueOf(sap.isAuthentication())) %><%= field("Context", sap.getContext()) %><%= field("Domain", sap.getDomain()) %><%= field("Other type", sap.getOtherTypeDescription()) %></TABLE>
<H3>Credentials</H3>
<TABLE CLASS="list">
<TR><TH>Search key</TH><TH>Type</TH><TH>Default</TH><TH></TH></TR>
<%
    for (Iterator i = dcm.findUserCredentialsByProtocolEndPointId(sap.getId()).iterator(); i.hasNext();) {
        UserCredentials credentials = (UserCredentials) i.next();
        String id = "id=" + credentials.getId();
%><TR><TD><%= credentials.getSearchKey() %></TD><TD><%= TypeConstant.getConstant(CredentialsType.class, new Integer(credentials.getCredentialsTypeId())) %></TD><TD><%= new Integer(credentials.getId()).equals(sap.getDefaultCredentialsId()) %></TD>
<TD><tc:button action="editCredentials" params='<%= id + "&credentialsTypeId=" + credentials.getCredentialsTypeId() %>'>Edit</tc:button>
<tc:button action="setDefaultCredentials" params="<%= id %>">Make default</tc:button>
<tc:button action="deleteCredentials" params="<%= id %>" confirm="Delete these credentials?">Delete</tc:button></TD></TR>
<%
    }
%></TABLE>
<P><tc:button action="addCredentials">Add credentials</tc:button> <tc:button action="setDefaultCredentials" params="id=-1">No default credentials</tc:button></P>
