<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.SwitchHandlerForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a switch (/datacenter/switch.do, SwitchHandlerAction): its name, state, number of ports and fabric.
--%><%
    SwitchHandlerForm switchForm = (SwitchHandlerForm) form;
%><%= text("Name", "name", switchForm.getName()) %><%= check("Failed", "failed", switchForm.isFailed()) %><%= text("Number of ports", "numberOfPorts", new Integer(switchForm.getNumberOfPorts())) %><%= select("Switch fabric", "switchFabricId", options(location.getContext().getDataCenter().findAllSwitchFabrics(), new Integer(switchForm.getSwitchFabricId()))) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
