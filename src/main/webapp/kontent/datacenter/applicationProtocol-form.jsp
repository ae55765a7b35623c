<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.ApplicationProtocolForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of an application protocol (ApplicationProtocolAction, actionId addApplicationProtocol with the protocol
  type as parentId, or editApplicationProtocol with its id): name, description and default ports.
--%><%
    ApplicationProtocolForm protocol = (ApplicationProtocolForm) form;
%><%= text("Name", "name", protocol.getName()) %><%= text("Description", "description", protocol.getDescription()) %><%= text("Default client port", "defaultClientPort", protocol.getDefaultClientPort()) %><%= text("Default host port", "defaultHostPort", protocol.getDefaultHostPort()) %></TABLE>
<%= protocol.isNew() ? hidden("actionId", "insert") + hidden("parentId", String.valueOf(protocol.getParentId())) : hidden("actionId", "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
