<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a device model category (/datacenter/deviceModelCategory.do, DeviceModelCategoryAction's edit).
--%><%= text("Name", "name", form.getName()) %><%= text("Description", "description", form.getDescription()) %></TABLE>
<%= hidden("actionId", "update") %><INPUT TYPE="submit" VALUE="Save">
</FORM>
