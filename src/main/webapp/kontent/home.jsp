<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.UIConfig" %><%--
  Home page (/k/home), the first page of the content frame.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UIConfig uiConfig = location.getContext().getConfig();
%><P>Welcome, <%= location.getContext().getUser().getFullName() %>.</P>
<P><%= uiConfig.getConfigurationTitle() %>, <%= uiConfig.getVersion() %></P>
<P>Choose a tree and an object on the left.</P>
