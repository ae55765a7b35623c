<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.SwitchFabricForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a switch fabric (/datacenter/switchFabric.do, SwitchFabricAction): a new one is inserted, the page's one updated.
--%><%= text("Name", "switchFabricName", ((SwitchFabricForm) form).getSwitchFabricName()) %></TABLE>
<%= hidden("actionId", location.getObject() == null ? "insert" : "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
