<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.users.User" %><%@ include file="/kontent/view.jspf" %><%--
  View of a console user (/k/users/user): the user's details and roles.
--%><%
    User user = (User) object;
%><TABLE CLASS="fields">
<%= field("User name", user.getName()) %><%= field("Full name", user.getFullName()) %><%= field("E-mail", user.getEmail()) %><%= field("Business phone", user.getBusinessPhone()) %><%= field("Mobile phone", user.getMobilePhone()) %><%= field("Address", user.getAddress()) %><%= field("Roles", user.getRoles()) %></TABLE>
