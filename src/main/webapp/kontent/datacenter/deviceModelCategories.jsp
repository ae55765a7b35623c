<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.DeviceModelCategory,com.quasavio.kanaha.webui.Location,java.util.Iterator" %><%--
  The device model categories (/k/datacenter/deviceModelCategories, the page of the tree's Device Model Categories),
  each a link to its page, and a new category.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
%><UL>
<%
    for (Iterator i = location.getContext().getDataCenter().findAllDeviceModelCategories().iterator(); i.hasNext();) {
        DeviceModelCategory category = (DeviceModelCategory) i.next();
%><LI><%= location.toHTML(category) %><%= category.getParentCategoryId() == null ? "" : " (in " + location.toHTML(location.getContext().getDataCenter().findDeviceModelCategory(category.getParentCategoryId().intValue())) + ")" %></LI>
<%
    }
%></UL>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/deviceModelCategory.do">
<INPUT TYPE="hidden" NAME="actionId" VALUE="add">
Name <INPUT NAME="name"> Description <INPUT NAME="description"> <INPUT TYPE="submit" VALUE="New category"></FORM>
