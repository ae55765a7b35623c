<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location" %><%@ taglib uri="/tc" prefix="tc" %><%@ include file="/kontent/fields.jspf" %><%--
  Software tab of a server (/datacenter/softwareAssociation.do, SoftwareAssociationAction): the software on the
  server; a product, patch or stack to install (a deployment request), or a product to associate, uninstall, start,
  stop or refresh; the software categories, products, patches, stacks and license pools, to open and define.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    String ctx = request.getContextPath();
    Server server = (Server) location.getObject();
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><H3>Software on the server</H3>
<TABLE CLASS="list">
<TR><TH>Software</TH><TH>State</TH></TR>
<%
    for (Iterator i = dcm.findSoftwareAssocByManagedSystemId(server.getId()).iterator(); i.hasNext();) {
        SoftwareAssociation association = (SoftwareAssociation) i.next();
        SoftwareState state = (SoftwareState) TypeConstant.getConstant(SoftwareState.class, new Integer(association.getSoftwareState()));
%><TR><TD><%= location.toHTML(dcm.findDcmObject(association.getProductId())) %></TD><TD><%= state == null ? "" : state.getName() %></TD></TR>
<%
    }
%></TABLE>
<FORM METHOD="post" ACTION="<%= ctx %>/datacenter/softwareAssociation.do">
<%= hidden("pageId", request.getParameter("pageId")) %><%= hidden("nodeId", location.getNodeId()) %><%= hidden("installSoftware", "true") %>
<TABLE CLASS="fields">
<TR><TH><INPUT TYPE="radio" NAME="install" VALUE="software" CHECKED> Software product</TH><TD><SELECT NAME="softwareId"><%= options(dcm.findAllSoftwareProducts(), null) %></SELECT></TD></TR>
<TR><TH><INPUT TYPE="radio" NAME="install" VALUE="patch"> Patch</TH><TD><SELECT NAME="patchId"><%= options(dcm.findAllSoftwarePatches(), null) %></SELECT></TD></TR>
<TR><TH><INPUT TYPE="radio" NAME="install" VALUE="softwareStack"> Software stack</TH><TD><SELECT NAME="softwareStackId"><%= options(dcm.findAllSoftwareStacks(), null) %></SELECT></TD></TR>
</TABLE>
<P><INPUT TYPE="submit" NAME="install_software" VALUE="Install"> <INPUT TYPE="submit" NAME="associate" VALUE="Associate">
<INPUT TYPE="submit" NAME="uninstall_software" VALUE="Uninstall"> <INPUT TYPE="submit" NAME="start_software" VALUE="Start">
<INPUT TYPE="submit" NAME="stop_software" VALUE="Stop"> <INPUT TYPE="submit" NAME="refresh" VALUE="Refresh"></P>
</FORM>
<H3>Software product categories</H3>
<%
    for (Iterator i = dcm.findSoftwareProductCategoriesByParentId(0).iterator(); i.hasNext();) {
%><%= location.toHTML(i.next()) %><BR>
<%
    }
%><FORM METHOD="post" ACTION="<%= ctx %>/datacenter/softwareProductCategory.do"><%= hidden("actionId", "add") %>
Name <INPUT NAME="name"> Description <INPUT NAME="description"> <INPUT TYPE="submit" VALUE="New category"></FORM>
<H3>Software products without category</H3>
<%
    for (Iterator i = dcm.findSoftwareProductsByCategoryId(0).iterator(); i.hasNext();) {
%><%= location.toHTML(i.next()) %><BR>
<%
    }
%><P><tc:button action="add" type="softwareProduct">New software product</tc:button></P>
<H3>Software patches</H3>
<%
    for (Iterator i = dcm.findAllSoftwarePatches().iterator(); i.hasNext();) {
%><%= location.toHTML(i.next()) %><BR>
<%
    }
%><P><tc:button action="add" type="softwarePatch">New software patch</tc:button>
<A HREF="<%= ctx %>/datacenter/softwarePatchQuery.do">Servers by software (patch query)</A></P>
<H3>Software stacks</H3>
<%
    for (Iterator i = dcm.findAllSoftwareStacks().iterator(); i.hasNext();) {
        SoftwareStack stack = (SoftwareStack) i.next();
        if (stack.getStackType() == SoftwareStackType.DECLARED.getId()) {
%><%= location.toHTML(stack) %><BR>
<%
        }
    }
%><P><tc:button action="add" type="softwareStack">New software stack</tc:button></P>
<H3>License pools</H3>
<%
    for (Iterator i = dcm.findAllLicensePools().iterator(); i.hasNext();) {
%><%= location.toHTML(i.next()) %><BR>
<%
    }
%><P><tc:button action="add" type="licensePool">New license pool</tc:button></P>
