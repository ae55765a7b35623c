<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.AccessRuleForm" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/datacenter/accessRules.jspf" %><%--
  Rules of an ACL (/datacenter/accessRule.do, AccessRuleAction): the rule of the id being edited, or a new one (added
  last); below, the ACL's rules, each with Edit and Delete. Each change applies the ACL again on its firewalls.
--%><%
    AccessRuleForm rule = (AccessRuleForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    Acl acl = (Acl) location.getObject();
    String url = location.getActionURL("edit-accessRule").toString();
%><%= ruleFields(dcm, rule.getTarget(), rule.getProtocol(), rule.getSourceSubnetId(), rule.getDestinationSubnetId(), rule.getOptions()) %><%= text("Source ports from", "sourceFirstPort", rule.getSourceFirstPort()) %><%= text("to", "sourceLastPort", rule.getSourceLastPort()) %><%= text("Destination ports from", "destinationFirstPort", rule.getDestinationFirstPort()) %><%= text("to", "destinationLastPort", rule.getDestinationLastPort()) %></TABLE>
<%= hidden("parentId", new Integer(acl.getId())) %><P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
<%= rules(dcm, acl.getId(), url) %>
