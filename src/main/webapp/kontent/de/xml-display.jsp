<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.util.ResponseUtils" %><%--
  An exported workflow, simple command or logical operation: the XML of the request attribute, or else the
  parameter, xmlContent (WorkflowAction, SimpleCommandAction and RequestTypeAction forward here).
--%><%
    Object xml = request.getAttribute("xmlContent");
    if (xml == null) {
        xml = request.getParameter("xmlContent");
    }
%><HTML>
<HEAD><LINK REL="stylesheet" TYPE="text/css" HREF="<%= request.getContextPath() %>/kontent/console.css"></HEAD>
<BODY CLASS="content">
<PRE><%= xml == null ? "" : ResponseUtils.filter(xml.toString()) %></PRE>
</BODY>
</HTML>
