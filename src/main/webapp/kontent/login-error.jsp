<%@ page contentType="text/html; charset=UTF-8" %><%-- Log-in error page (auth-config of the UI config). --%><HTML>
<HEAD><TITLE>Log-in failed</TITLE></HEAD>
<BODY>
<H2>Log-in failed</H2>
<P>The user name is unknown, or the user may not use the console.</P>
<P><A HREF="<%= request.getContextPath() %>/kontent/login.jsp">Log in again</A></P>
</BODY>
</HTML>
