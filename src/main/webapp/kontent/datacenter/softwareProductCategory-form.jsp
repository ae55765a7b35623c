<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a software product category (SoftwareProductCategoryAction, actionId edit): name and description.
--%><%= text("Name", "name", form.getName()) %><%= text("Description", "description", form.getDescription()) %></TABLE>
<%= hidden("actionId", "update") %><P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
