<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a software product category (SoftwareProductCategoryAction, actionId edit): name and description.
--%><%
    BaseForm form = (BaseForm) request.getAttribute("BaseForm");
%><FORM METHOD="post" ACTION="<%= ctx %>/datacenter/softwareProductCategory.do">
<%= hidden("actionId", "update") %><%= hidden("nodeId", location.getNodeId()) %>
<TABLE CLASS="fields">
<%= text("Name", "name", form.getName()) %><%= text("Description", "description", form.getDescription()) %></TABLE>
<P><INPUT TYPE="submit" VALUE="Save"></P>
</FORM>
