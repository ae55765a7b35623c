<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.TCContext,com.quasavio.users.User,com.quasavio.users.UserFactory,java.util.Date,java.util.List" %><%@ include file="/kontent/view.jspf" %><%--
  View of a console user (/k/users/user): the user's details and roles, the user's sessions, each with its Stop;
  a user administrator's New user.
--%><%
    User user = (User) object;
%><TABLE CLASS="fields">
<%= field("User name", user.getName()) %><%= field("Full name", user.getFullName()) %><%= field("E-mail", user.getEmail()) %><%= field("Business phone", user.getBusinessPhone()) %><%= field("Mobile phone", user.getMobilePhone()) %><%= field("Address", user.getAddress()) %><%= field("Roles", user.getRoles()) %></TABLE>
<H3>Sessions</H3>
<TABLE CLASS="list">
<TR><TH>From</TH><TH>Since</TH><TH>Pages</TH><TH></TH></TR>
<%
    List sessions = TCContext.getUserSessions(user);
    for (int i = sessions == null ? -1 : sessions.size() - 1; i >= 0; i--) {
        TCContext userSession = (TCContext) sessions.get(i);
%><TR><TD><%= userSession.getIpAddress() %></TD><TD><%= new Date(userSession.getCreationTime()) %></TD><TD><%= userSession.getPageCount() %></TD>
<TD><tc:button action="stop" params='<%= "context=" + userSession.getId() %>' confirm="Stop this session?">Stop</tc:button></TD></TR>
<%
    }
%></TABLE>
<%
    if (location.getContext().getUser().isInRole(UserFactory.ROLE_USER_ADMIN)) {
%><P CLASS="buttons"><A HREF="<%= request.getContextPath() %><%= uiConfig.getActionURL(UIConfig.ACTION_ADD, "user").add(Location.ACTION_ID, UIConfig.ACTION_ADD) %>">New user</A></P>
<%
    }
%>