<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.InterfaceCard,com.quasavio.kanaha.webui.datacenter.struts.InterfaceCardForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of an interface card (/datacenter/interfaceCard.do, InterfaceCardAction): the name of a new card of the
  system parentId (insert), or of the card (update).
--%><%
    if (location.getObject() instanceof InterfaceCard) {
%><%= text("Name", "name", form.getName()) %></TABLE>
<%= hidden("actionId", "update") %><%
    } else {
%><%= text("Name", "interfaceCardName", ((InterfaceCardForm) form).getInterfaceCardName()) %></TABLE>
<%= hidden("actionId", "insert") %><%= hidden("parentId", String.valueOf(form.getParentId())) %><%
    }
%><INPUT TYPE="submit" VALUE="Save">
</FORM>
