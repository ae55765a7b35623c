<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SubnetBlockedForm" %><%@ include file="/kontent/form.jspf" %><%--
  Blocked address ranges of a subnetwork (/datacenter/subnetBlocked.do, SubnetBlockedAction): the range of the id
  being edited, or a new one; below, the subnetwork's ranges, each with Edit and Delete.
--%><%
    SubnetBlockedForm range = (SubnetBlockedForm) form;
    String url = location.getActionURL("edit-subnet-blocked-ips").toString();
%><%= text("From", "beginIpAddress", range.getBeginIpAddress()) %><%= text("To", "endIpAddress", range.getEndIpAddress()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
<TABLE CLASS="list">
<TR><TH>From</TH><TH>To</TH><TH></TH></TR>
<%
    for (Iterator i = location.getContext().getDataCenter().findIpaddressRangesBySubnetworkId(((Subnetwork) location.getObject()).getId()).iterator(); i.hasNext();) {
        IpaddressRange r = (IpaddressRange) i.next();
%><TR><TD><%= r.getFromAddress() %></TD><TD><%= r.getToAddress() %></TD><TD><A HREF="<%= url %>&id=<%= r.getId() %>">Edit</A>
<A HREF="<%= url.replaceAll("actionId=[^&]*", "actionId=delete") %>&id=<%= r.getId() %>" ONCLICK="return confirm('Delete this range?')">Delete</A></TD></TR>
<%
    }
%></TABLE>
