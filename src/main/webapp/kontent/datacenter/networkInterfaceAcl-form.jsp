<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.AclForm" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/datacenter/accessRules.jspf" %><%--
  The ACL of a network interface (/datacenter/networkInterfaceAcl.do, AclAction, the interface's action "routing"),
  changed in the data center model only: without one, a new ACL of that name enabled on the interface; with one, the
  rule of the id being edited or a new one, the ACL's name (Rename, parameter acl) and Delete ACL, and its rules.
--%><%
    AclForm f = (AclForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    NetworkInterface ni = (NetworkInterface) location.getObject();
    AclNetworkInterface aclMapping = dcm.findAclMappingByInterfaceId(ni.getId());
    Acl acl = aclMapping == null ? null : dcm.findAcl(aclMapping.getAclId());
    String url = location.getActionURL("routing").toString();
    if (acl == null) {
%><%= text("New ACL", "name", null) %></TABLE>
<%= hidden("interfaceForMapping", new Integer(ni.getId())) %><P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
<%
    } else {
%><%= ruleFields(dcm, f.getTarget(), f.getProtocol(), f.getSourceSubnetId(), f.getDestinationSubnetId(), f.getOptions()) %></TABLE>
<%= hidden("parentId", new Integer(acl.getId())) %><P><INPUT TYPE="submit" NAME="save" VALUE="Save rule"></P>
</FORM>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/networkInterfaceAcl.do"><P>
<%= hidden("nodeId", location.getNodeId()) %><%= hidden("id", new Integer(acl.getId())) %><%= hidden("acl", "true") %><INPUT NAME="name" VALUE="<%= escape(acl.getName()) %>">
<INPUT TYPE="submit" NAME="save" VALUE="Rename"> <A HREF="<%= url.replaceAll("actionId=[^&]*", "actionId=delete") %>&acl=true&id=<%= acl.getId() %>" ONCLICK="return confirm('Delete this ACL?')">Delete ACL</A></P></FORM>
<%= rules(dcm, acl.getId(), url) %>
<%
    }
%>
