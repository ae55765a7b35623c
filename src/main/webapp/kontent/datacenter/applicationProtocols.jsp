<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location" %><%@ include file="/kontent/fields.jspf" %><%--
  The application protocols of service access points by protocol type (/k/datacenter/applicationProtocols, a tab
  of servers), each edited or deleted, new ones added (ApplicationProtocolAction).
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    String action = request.getContextPath() + "/datacenter/applicationProtocol.do?actionId=";
    ProtocolType[] types = {ProtocolType.IPV4, ProtocolType.OTHER};
    for (int t = 0; t < types.length; t++) {
%><H3>Protocol type <%= types[t].getName() %></H3>
<TABLE CLASS="list">
<TR><TH>Name</TH><TH>Description</TH><TH>Client port</TH><TH>Host port</TH><TH></TH></TR>
<%
        for (Iterator i = dcm.findApplicationProtocolsByTypeId(types[t].getId()).iterator(); i.hasNext();) {
            ApplicationProtocol protocol = (ApplicationProtocol) i.next();
%><TR><TD><%= escape(protocol.getName()) %></TD><TD><%= escape(protocol.getDescription()) %></TD><TD><%= escape(protocol.getDefaultClientPort()) %></TD><TD><%= escape(protocol.getDefaultHostPort()) %></TD>
<TD><A HREF="<%= action %>editApplicationProtocol&id=<%= protocol.getId() %>">Edit</A> <A HREF="<%= action %>deleteApplicationProtocol&id=<%= protocol.getId() %>" ONCLICK="return confirm('Delete this protocol?')">Delete</A></TD></TR>
<%
        }
%></TABLE>
<P><A HREF="<%= action %>addApplicationProtocol&parentId=<%= types[t].getId() %>">New <%= types[t].getName() %> protocol</A></P>
<%
    }
%>
