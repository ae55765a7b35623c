<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.RequestHelper,com.quasavio.kanaha.webui.WebsphereFakeAuthFilter,javax.servlet.http.Cookie" %><%--
  Log-in page (auth-config of the UI config). WebsphereFakeAuthFilter handles the post to f_security_check.
--%><%
    Cookie cookie = RequestHelper.findCookie(request, WebsphereFakeAuthFilter.LOGIN_NAME_COOKIE);
    String name = cookie == null ? "" : cookie.getValue();
%><HTML>
<HEAD><TITLE>Log in</TITLE></HEAD>
<BODY ONLOAD="document.forms[0].<%= WebsphereFakeAuthFilter.AUTH_FORM_USERNAME %>.focus()">
<H2>Intelligent Orchestrator</H2>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/<%= WebsphereFakeAuthFilter.FAKED_AUTH_FORM_ACTION %>">
<TABLE>
<TR><TD>User name</TD><TD><INPUT TYPE="text" NAME="<%= WebsphereFakeAuthFilter.AUTH_FORM_USERNAME %>" VALUE="<%= name %>"></TD></TR>
<TR><TD>Password</TD><TD><INPUT TYPE="password" NAME="<%= WebsphereFakeAuthFilter.AUTH_FORM_PASSWORD %>"></TD></TR>
<TR><TD></TD><TD><INPUT TYPE="submit" VALUE="Log in"></TD></TR>
</TABLE>
</FORM>
</BODY>
</HTML>
