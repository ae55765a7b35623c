<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.UserInterfaceUC,com.quasavio.kanaha.webui.datacenter.struts.SparePoolForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a resource pool (/datacenter/sparePool.do, SparePoolForm): name and VLAN.
--%><%
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><%= text("Name", "name", form.getName()) %><%= select("VLAN", "vlanId", options(dcm.findAllVlans(), new Integer(((SparePoolForm) form).getVlanId()))) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
