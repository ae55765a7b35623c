<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.ObjectVariableForm" %><%--
  The variables of an object (/datacenter/objectVariable.do, ObjectVariableAction, the object's edit-variables): the
  form of a new or the chosen variable, then each property of the object with its component and value, to edit or
  to delete.
--%><%@ include file="/kontent/form.jspf" %><%
    ObjectVariableForm variable = (ObjectVariableForm) form;
    DcmObject dcmObject = (DcmObject) location.getObject();
    String url = request.getContextPath() + "/datacenter/objectVariable.do?nodeId=" + location.getNodeId() + "&amp;id=0&amp;componentId=";
    String components = "";
    KanahaComponent[] all = {KanahaComponent.KANAHA, KanahaComponent.DEPLOYMENT_ENGINE};
    for (int i = 0; i < all.length; i++) {
        components += option(new Integer(all[i].getId()), all[i].getName(), new Integer(variable.getComponentId()));
    }
%><%= select("Component", "componentId", components) %><%= text("Name", "name", variable.getName()) %><%= text("Value", "value", variable.getValue()) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
<TABLE CLASS="list">
<TR><TH>Component</TH><TH>Name</TH><TH>Value</TH><TH></TH></TR>
<%
    for (Iterator i = location.getContext().getDataCenter().findDcmObjectProperties(dcmObject.getId()).iterator(); i.hasNext();) {
        DcmObjectProperty property = (DcmObjectProperty) i.next();
        String link = url + property.getComponent().getId() + "&amp;name=" + java.net.URLEncoder.encode(property.getKey(), "UTF-8");
%><TR><TD><%= property.getComponent().getName() %></TD><TD><A HREF="<%= link %>"><%= escape(property.getKey()) %></A></TD><TD><%= escape(property.getValue()) %></TD><TD><A HREF="<%= link %>&amp;actionId=delete">Delete</A></TD></TR>
<%
    }
%></TABLE>
