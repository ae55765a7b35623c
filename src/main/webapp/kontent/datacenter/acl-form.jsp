<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/kontent/form.jspf" %><%--
  Form of an ACL (/datacenter/acl.do, AclHandlerAction): its name. Saved, the ACL is removed from the firewalls it is
  enabled on (Firewall.RemoveACL) and added again (Firewall.AddACL, EnableACL on each of its network interfaces).
--%><%= text("Name", "name", form.getName()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
