<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.DeviceModelCategory,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.struts.BaseForm,java.util.Iterator,org.apache.struts.Globals,org.apache.struts.action.ActionMapping" %><%--
  Form of a device model (/datacenter/deviceModel.do, DeviceModelAction's edit): its name, and its category as the
  form's id (0: none).
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    BaseForm form = (BaseForm) request.getAttribute(((ActionMapping) request.getAttribute(Globals.MAPPING_KEY)).getAttribute());
%><FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/deviceModel.do">
<INPUT TYPE="hidden" NAME="actionId" VALUE="update"><INPUT TYPE="hidden" NAME="nodeId" VALUE="<%= location.getNodeId() %>">
<TABLE CLASS="fields">
<TR><TH>Name</TH><TD><INPUT NAME="name" VALUE="<%= form.getName() == null ? "" : form.getName().replaceAll("\"", "&quot;") %>"></TD></TR>
<TR><TH>Category</TH><TD><SELECT NAME="id"><OPTION VALUE="0">(none)</OPTION><%
    for (Iterator i = location.getContext().getDataCenter().findAllDeviceModelCategories().iterator(); i.hasNext();) {
        DeviceModelCategory category = (DeviceModelCategory) i.next();
%><OPTION VALUE="<%= category.getId() %>"<%= category.getId() == form.getId() ? " SELECTED" : "" %>><%= category.getName() %></OPTION><%
    }
%></SELECT></TD></TR>
</TABLE>
<INPUT TYPE="submit" VALUE="Save">
</FORM>
