<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SoftwareStackEntryForm" %><%@ include file="/kontent/form.jspf" %><%--
  Entries of a stack (SoftwareStackEntryAction, action edit-software-stacks), on the page of the stack or of a
  server or application: a product, patch or declared stack added at the end of the stack. A server or application
  without stack gets its own (inherited) stack with its first entry; a declared stack added to it assigns that stack.
--%><%
    SoftwareStackEntryForm entry = (SoftwareStackEntryForm) form;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    DcmObject owner = (DcmObject) location.getObject();
    SoftwareStack stack = null;
    if (owner instanceof SoftwareStack) {
        stack = (SoftwareStack) owner;
    } else if (dcm.findDcmObjectStackByDcmObjectId(owner.getId()) != null) {
        stack = dcm.findSoftwareStack(dcm.findDcmObjectStackByDcmObjectId(owner.getId()).getStackId());
    }
    StringBuffer software = new StringBuffer(options(dcm.findAllSoftwareProducts(), null)).append(options(dcm.findAllSoftwarePatches(), null));
    for (Iterator i = dcm.findAllSoftwareStacks().iterator(); i.hasNext();) {
        SoftwareStack declared = (SoftwareStack) i.next();
        if (declared.getStackType() == SoftwareStackType.DECLARED.getId() && !declared.equals(stack)) {
            software.append(option(declared.getIntegerId(), "stack " + declared.getName(), null));
        }
    }
    String state = String.valueOf(entry.getExpectedStateId());
%><TR><TH>Stack</TH><TD><%= stack == null ? "none yet" : location.toHTML(stack) %></TD></TR>
<%= select("Software", "softwareProductId", software.toString()) %><%= select("Expected state", "expectedStateId", option(new Integer(SoftwareState.INSTALLED.getId()), "installed", state) + option(new Integer(SoftwareState.RUNNING.getId()), "running", state) + option(new Integer(SoftwareState.STOPPED.getId()), "stopped", state)) %><%= select("License pool", "entryLicensePoolId", option("-1", "none", "-1") + options(dcm.findAllLicensePools(), null)) %></TABLE>
<%= hidden("stackId", stack == null ? "-1" : String.valueOf(stack.getId())) %><P><INPUT TYPE="submit" NAME="save" VALUE="Add"></P>
</FORM>
<%
    if (stack != null) {
%><H3>Entries of <%= location.toHTML(stack) %></H3>
<TABLE CLASS="list">
<%
        for (Iterator i = dcm.findStackEntriesByParentStackId(stack.getId()).iterator(); i.hasNext();) {
            SoftwareStackEntry e = (SoftwareStackEntry) i.next();
%><TR><TD><%= e.getPosition() %></TD><TD><%= location.toHTML(e.getProductId() != null ? (Object) dcm.findDcmObject(e.getProductId().intValue()) : dcm.findSoftwareStack(e.getChildStackId().intValue())) %></TD></TR>
<%
        }
%></TABLE>
<%
    }
%>
