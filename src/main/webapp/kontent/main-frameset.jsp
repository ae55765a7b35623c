<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.UIConfig" %><%--
  Main frameset (/k/ and /index-main-frameset.html): the tree frame and the content frame "contentFrame".
--%><% String ctx = request.getContextPath(); %><HTML>
<HEAD><TITLE><%= UIConfig.getInstance().getConfigurationTitle() %></TITLE></HEAD>
<FRAMESET COLS="300,*">
  <FRAME NAME="treeFrame" SRC="<%= ctx %>/k/tree?pageId=datacenter">
  <FRAME NAME="contentFrame" SRC="<%= ctx %>/k/home">
</FRAMESET>
</HTML>
