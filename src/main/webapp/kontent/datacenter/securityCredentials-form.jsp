<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.datacenter.struts.SecurityCredentialsForm,org.apache.struts.Globals,org.apache.struts.action.ActionMapping" %><%@ include file="/kontent/fields.jspf" %><%--
  Credentials of the page's service access point (/datacenter/securityCredentials.do, SecurityCredentialsAction), a
  multipart form: new ones of the chosen type (insert) or the ones of the id (update; an empty password or no key
  file keeps the stored one). Password: user name, password, enable password, key fingerprint; RSA: user name, the
  password as pass phrase and the key files, stored Base64 encoded; SNMP: community.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    SecurityCredentialsForm credentials = (SecurityCredentialsForm) request.getAttribute(((ActionMapping) request.getAttribute(Globals.MAPPING_KEY)).getAttribute());
    boolean isNew = credentials.isNew();
    Integer type = new Integer(credentials.getCredentialsTypeId());
%><FORM METHOD="POST" ENCTYPE="multipart/form-data" ACTION="<%= request.getContextPath() %>/datacenter/securityCredentials.do">
<%= hidden("nodeId", location.getNodeId()) %><%= hidden("actionId", isNew ? "insert" : "update") %><%= hidden("id", isNew ? null : String.valueOf(credentials.getId())) %><TABLE CLASS="fields">
<%= isNew ? select("Type", "credentialsTypeId", option(new Integer(CredentialsType.PASSWORD.getId()), "password", type)
    + option(new Integer(CredentialsType.RSA.getId()), "RSA key", type) + option(new Integer(CredentialsType.SNMP.getId()), "SNMP community", type))
    : hidden("credentialsTypeId", type) %><%= text("Search key", "keyString", credentials.getKeyString()) %><%= text("User name", "username", credentials.getUsername()) %><TR><TH>Password or pass phrase</TH><TD><INPUT TYPE="password" NAME="password"></TD></TR>
<TR><TH>Enable password</TH><TD><INPUT TYPE="password" NAME="enablePwd"></TD></TR>
<%= text("Key fingerprint", "keyFingerprint", credentials.getKeyFingerprint()) %><%= text("Community", "community", credentials.getCommunity()) %><TR><TH>Public key file</TH><TD><INPUT TYPE="file" NAME="publicKey"></TD></TR>
<TR><TH>Private key file</TH><TD><INPUT TYPE="file" NAME="privateKey"></TD></TR>
</TABLE>
<P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
