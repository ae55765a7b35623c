<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SoftwareProductForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a software product (SoftwareProductAction): its fields, category, software type and repository host.
--%><%!
    /** @return the options of the categories under the parent, their names prefixed by their parents' */
    static String categoryOptions(UserInterfaceUC dcm, int parentId, String prefix, int selected) {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = dcm.findSoftwareProductCategoriesByParentId(parentId).iterator(); i.hasNext();) {
            SoftwareProductCategory category = (SoftwareProductCategory) i.next();
            sb.append(option(category.getId(), prefix + category.getName(), selected));
            sb.append(categoryOptions(dcm, category.getId(), prefix + category.getName() + " / ", selected));
        }
        return sb.toString();
    }
%><%
    SoftwareProductForm form = (SoftwareProductForm) request.getAttribute("SoftwareProductForm");
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><FORM METHOD="post" ACTION="<%= ctx %>/datacenter/softwareProduct.do">
<%= hiddenFields(form, request) %>
<TABLE CLASS="fields">
<%= text("Name", "name", form.getName()) %><%= text("Version", "version", form.getVersion()) %><%= text("Description", "description", form.getDescription()) %><%= text("Package path", "packagePath", form.getPackagePath()) %><%= checkbox("Service", "service", form.isService()) %><TR><TH>Category</TH><TD><SELECT NAME="categoryId"><%= option(0, "none", form.getCategoryId()) %><%= categoryOptions(dcm, 0, "", form.getCategoryId()) %></SELECT></TD></TR>
<TR><TH>Software type</TH><TD><SELECT NAME="softwareTypeId"><%= option(-1, "none", form.getSoftwareTypeId()) %><%= option(SoftwareType.PRODUCT.getId(), SoftwareType.PRODUCT.getName(), form.getSoftwareTypeId()) %><%= option(SoftwareType.PATCH.getId(), SoftwareType.PATCH.getName(), form.getSoftwareTypeId()) %></SELECT></TD></TR>
<%= text("Repository host", "imageHost", form.getImageHost()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></P>
</FORM>
