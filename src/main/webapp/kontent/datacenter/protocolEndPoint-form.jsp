<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SecurityProtocolsForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a service access point (/datacenter/protocolEndPoint.do, SecurityProtocolsAction): added to the parent
  system (insert; with "Through the device" the logical operation Device.CreateServiceAccessPoint adds it) or the
  page's access point updated. Its protocol is an application protocol ("subtype<id>") or a protocol type's id.
--%><%
    SecurityProtocolsForm sap = (SecurityProtocolsForm) form;
    StringBuffer protocols = new StringBuffer();
    ProtocolType[] types = {ProtocolType.IPV4, ProtocolType.OTHER};
    for (int t = 0; t < types.length; t++) {
        for (Iterator i = location.getContext().getDataCenter().findApplicationProtocolsByTypeId(types[t].getId()).iterator(); i.hasNext();) {
            ApplicationProtocol protocol = (ApplicationProtocol) i.next();
            protocols.append(option("subtype" + protocol.getId(), protocol.getName(), sap.getProtocolTypeId()));
        }
        protocols.append(option(new Integer(types[t].getId()), types[t].getName() + ", other protocol", sap.getProtocolTypeId()));
    }
%><%= text("Name", "name", sap.getName()) %><%= select("Protocol", "protocolTypeId", protocols.toString()) %><%= text("Port", "port", new Integer(sap.getPort())) %><%= check("Host", "host", sap.isHost()) %><%= select("Authentication", "authentication", option("true", "yes", String.valueOf(sap.isAuthentication())) + option("false", "no", String.valueOf(sap.isAuthentication()))) %><%= text("Context", "context", sap.getContext()) %><%= text("Domain", "domain", sap.getDomain()) %><%= text("Other type", "otherTypeDescription", sap.getOtherTypeDescription()) %><%
    if (form.isNew()) {
%><%= check("Through the device", "dcmInteraction", sap.isDcmInteraction()) %><%
    }
%></TABLE>
<%= hidden("cardPortId", sap.getCardPortId()) %><%= hidden("actionId", form.isNew() ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
