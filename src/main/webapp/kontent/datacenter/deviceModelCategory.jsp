<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a device model category (/k/datacenter/deviceModelCategory): its parent, its categories and its device
  models; a new category in it, a new device model in it.
--%><%
    DeviceModelCategory category = (DeviceModelCategory) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    String ctx = request.getContextPath();
%><TABLE CLASS="fields">
<%= field("Name", category.getName()) %><%= field("Description", category.getDescription()) %><%= field("Parent category", category.getParentCategoryId() == null ? null : location.toHTML(dcm.findDeviceModelCategory(category.getParentCategoryId().intValue()))) %></TABLE>
<H3>Categories</H3>
<%= list(location, dcm.findDeviceModelCategoriesByParentId(category.getId())) %>
<FORM METHOD="POST" ACTION="<%= ctx %>/datacenter/deviceModelCategory.do">
<INPUT TYPE="hidden" NAME="actionId" VALUE="add"><INPUT TYPE="hidden" NAME="id" VALUE="<%= category.getId() %>">
Name <INPUT NAME="name"> Description <INPUT NAME="description"> <INPUT TYPE="submit" VALUE="New category"></FORM>
<H3>Device models</H3>
<%= list(location, dcm.findDeviceModelsByCategoryId(category.getId())) %>
<FORM METHOD="POST" ACTION="<%= ctx %>/datacenter/deviceModel.do">
<INPUT TYPE="hidden" NAME="actionId" VALUE="add"><INPUT TYPE="hidden" NAME="id" VALUE="<%= category.getId() %>">
Name <INPUT NAME="name"> <INPUT TYPE="submit" VALUE="New device model"></FORM>
