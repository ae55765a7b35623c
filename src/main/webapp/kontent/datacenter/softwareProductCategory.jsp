<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a software product category (/k/datacenter/softwareProductCategory): its parent, its categories and its
  products; a new category in it, a new product in it.
--%><%
    SoftwareProductCategory category = (SoftwareProductCategory) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", category.getName()) %><%= field("Description", category.getDescription()) %><%= field("Parent category", category.getParentCategoryId() == null ? null : location.toHTML(dcm.findSoftwareProductCategory(category.getParentCategoryId().intValue()))) %></TABLE>
<H3>Categories</H3>
<%= list(location, dcm.findSoftwareProductCategoriesByParentId(category.getId())) %>
<FORM METHOD="post" ACTION="<%= request.getContextPath() %>/datacenter/softwareProductCategory.do">
<INPUT TYPE="hidden" NAME="actionId" VALUE="add"><INPUT TYPE="hidden" NAME="id" VALUE="<%= category.getId() %>">
Name <INPUT NAME="name"> Description <INPUT NAME="description"> <INPUT TYPE="submit" VALUE="New category"></FORM>
<H3>Software products</H3>
<%= list(location, dcm.findSoftwareProductsByCategoryId(category.getId())) %>
<P><tc:button action="add" type="softwareProduct">New software product</tc:button></P>
