<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of a software stack (/k/datacenter/softwareStack): its fields and its entries in order, each moved up or down,
  deleted, its license pool detached (SoftwareStackEntryEditAction) or opened for its parameters; Clone makes a
  declared copy of the stack.
--%><%
    SoftwareStack stack = (SoftwareStack) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    int engine = KanahaComponent.DEPLOYMENT_ENGINE.getId();
    String edit = request.getContextPath() + "/datacenter/softwareStackEntryEdit.do?nodeId=" + location.getNodeId();
    String parameters = request.getContextPath() + "/datacenter/stackEntityParameter.do?pageId=software-stack-parameters&nodeId="
        + location.getNodeId() + "&entryId=";
%><P><tc:button action="edit" params="clone=true">Clone</tc:button></P>
<TABLE CLASS="fields">
<%= field("Name", stack.getName()) %><%= field("Description", stack.getDescription()) %><%= field("Type", TypeConstant.getConstant(SoftwareStackType.class, new Integer(stack.getStackType()))) %><%= field("Image stack", String.valueOf(stack.isImageStack())) %><%= field("Device model", stack.getDeviceModelId() == null ? null : location.toHTML(dcm.findDeviceModel(stack.getDeviceModelId().intValue()))) %><%= field("Boot server", stack.getBootServerId()) %><%= field("Image host", dcm.getProperty(stack.getId(), engine, SoftwareStack.SOFTWARE_REPOSITORY_HOST)) %><%= field("Image directory", dcm.getProperty(stack.getId(), engine, SoftwareStack.SOFTWARE_REPOSITORY_DIR)) %></TABLE>
<H3>Entries</H3>
<TABLE CLASS="list">
<TR><TH>Position</TH><TH>Software</TH><TH>Expected state</TH><TH>License pool</TH><TH></TH></TR>
<%
    Object[] entries = dcm.findStackEntriesByParentStackId(stack.getId()).toArray();
    for (int i = 0; i < entries.length; i++) {
        SoftwareStackEntry entry = (SoftwareStackEntry) entries[i];
        Object software = entry.getProductId() != null ? (Object) dcm.findDcmObject(entry.getProductId().intValue())
            : dcm.findSoftwareStack(entry.getChildStackId().intValue());
        Object state = entry.getExpectedState() == null ? null : TypeConstant.getConstant(SoftwareState.class, entry.getExpectedState());
        LicenseBroker broker = entry.getBrokerId() == null ? null : dcm.findLicenseBroker(entry.getBrokerId());
%><TR><TD><%= entry.getPosition() %></TD><TD><%= location.toHTML(software) %></TD><TD><%= state == null ? "" : state %></TD><TD><%= broker == null || broker.getLicensePoolId() == null ? "" : location.toHTML(dcm.findLicensePool(broker.getLicensePoolId().intValue())) %></TD><TD><%
        if (i > 0) {
%><A HREF="<%= edit %>&up=Up&position_a=<%= entry.getPosition() %>&position_b=<%= ((SoftwareStackEntry) entries[i - 1]).getPosition() %>">Up</A> <%
        }
        if (i < entries.length - 1) {
%><A HREF="<%= edit %>&down=Down&position_a=<%= entry.getPosition() %>&position_b=<%= ((SoftwareStackEntry) entries[i + 1]).getPosition() %>">Down</A> <%
        }
%><A HREF="<%= edit %>&entry_id=<%= entry.getEntryId() %>" ONCLICK="return confirm('Delete this entry?')">Delete</A><%
        if (entry.getProductId() != null) {
%> <A HREF="<%= parameters + entry.getEntryId() %>">Parameters</A><%
        }
        if (broker != null) {
%> <A HREF="<%= edit %>&detachLicense=Detach&id=<%= entry.getEntryId() %>">Detach license</A><%
        }
%></TD></TR>
<%
    }
%></TABLE>
