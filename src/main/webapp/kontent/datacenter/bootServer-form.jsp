<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.BootServerHandlerForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a boot server: its name, for BootServerHandlerAction (/datacenter/bootServer.do: insert or update) or
  BootServerAction (/datacenter/addBootServer.do: save).
--%><%
    if (form instanceof BootServerHandlerForm) {
%><%= text("Name", "bootServerName", ((BootServerHandlerForm) form).getBootServerName()) %></TABLE>
<%= hidden("actionId", location.getObject() == null ? "insert" : "update") %><INPUT TYPE="submit" VALUE="Save">
<%
    } else {
%><%= text("Name", "name", form.getName()) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
<%
    }
%></FORM>
