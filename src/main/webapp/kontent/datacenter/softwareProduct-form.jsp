<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SoftwareProductForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a software product (SoftwareProductAction): its fields, category, software type and repository host.
--%><%!
    /** @return the options of the categories under the parent, their names prefixed by their parents' */
    static String categoryOptions(UserInterfaceUC dcm, int parentId, String prefix, int selected) {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = dcm.findSoftwareProductCategoriesByParentId(parentId).iterator(); i.hasNext();) {
            SoftwareProductCategory category = (SoftwareProductCategory) i.next();
            sb.append(option(new Integer(category.getId()), prefix + category.getName(), new Integer(selected)));
            sb.append(categoryOptions(dcm, category.getId(), prefix + category.getName() + " / ", selected));
        }
        return sb.toString();
    }
%><%
    SoftwareProductForm product = (SoftwareProductForm) form;
    Integer type = new Integer(product.getSoftwareTypeId());
%><%= text("Name", "name", product.getName()) %><%= text("Version", "version", product.getVersion()) %><%= text("Description", "description", product.getDescription()) %><%= text("Package path", "packagePath", product.getPackagePath()) %><%= check("Service", "service", product.isService()) %><%= select("Category", "categoryId", option("0", "none", String.valueOf(product.getCategoryId())) + categoryOptions(location.getContext().getDataCenter(), 0, "", product.getCategoryId())) %><%= select("Software type", "softwareTypeId", option("-1", "none", type) + option(new Integer(SoftwareType.PRODUCT.getId()), SoftwareType.PRODUCT.getName(), type) + option(new Integer(SoftwareType.PATCH.getId()), SoftwareType.PATCH.getName(), type)) %><%= text("Repository host", "imageHost", product.getImageHost()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></P>
</FORM>
