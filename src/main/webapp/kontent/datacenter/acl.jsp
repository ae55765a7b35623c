<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%@ include file="/kontent/fields.jspf" %><%@ include file="/kontent/datacenter/accessRules.jspf" %><%--
  View of an ACL (/k/datacenter/acl): the network interfaces it is enabled on, and its rules in order; Access rules
  (AccessRuleAction) adds, edits and deletes them, applying the ACL again on its firewalls.
--%><%
    Acl acl = (Acl) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", acl.getName()) %></TABLE>
<H3>Enabled on</H3>
<UL>
<%
    for (Iterator i = dcm.findAclMappingsByAclId(acl.getId()).iterator(); i.hasNext();) {
        AclNetworkInterface mapping = (AclNetworkInterface) i.next();
        NetworkInterface ni = dcm.findNetworkInterface(mapping.getNetworkInterfaceId());
%><LI><%= location.toHTML(ni) %> of <%= location.toHTML(dcm.findDcmObject(ni.getSystemId())) %><%= mapping.getType() == 2 ? " (outbound)" : " (inbound)" %></LI>
<%
    }
%></UL>
<H3>Rules</H3>
<%= rules(dcm, acl.getId(), null) %>
<P><tc:button action="edit-accessRule">Access rules</tc:button></P>
