<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a software product (/k/datacenter/softwareProduct): its fields, category and repository host, its
  parameters and the servers it is on.
--%><%
    SoftwareProduct product = (SoftwareProduct) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", product.getName()) %><%= field("Version", product.getVersion()) %><%= field("Description", product.getDescription()) %><%= field("Package path", product.getPackagePath()) %><%= field("Service", String.valueOf(product.isService())) %><%= field("Category", location.toHTML(dcm.findSoftwareProductCategory(product.getCategoryId()))) %><%= field("Repository host", dcm.getProperty(product.getId(), KanahaComponent.DEPLOYMENT_ENGINE.getId(), SoftwareProduct.SOFTWARE_REPOSITORY_HOST)) %></TABLE>
<H3>Parameters</H3>
<TABLE CLASS="list">
<%
    for (Iterator i = dcm.findSoftwareEntityParametersByProductId(product.getId()).iterator(); i.hasNext();) {
        SoftwareEntityParameter parameter = (SoftwareEntityParameter) i.next();
%><%= field(parameter.getName(), parameter.getValue()) %><%
    }
%></TABLE>
<P><tc:button action="edit-stack-entity-parameters">Edit parameters</tc:button></P>
<H3>Installed on</H3>
<TABLE CLASS="list">
<%
    for (Iterator i = dcm.findSoftwareAssocByProductId(product.getId()).iterator(); i.hasNext();) {
        SoftwareAssociation association = (SoftwareAssociation) i.next();
%><TR><TD><%= location.toHTML(dcm.findDcmObject(association.getManagedSystemId())) %></TD></TR>
<%
    }
%></TABLE>
