<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.SoftwarePatchForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a software patch (SoftwarePatchAction): its fields and the device model it patches.
--%><%
    SoftwarePatchForm patch = (SoftwarePatchForm) form;
    Integer model = new Integer(patch.getPatchTypeId());
%><%= text("Name", "name", patch.getName()) %><%= text("Description", "description", patch.getDescription()) %><%= text("Package path", "packagePath", patch.getPackagePath()) %><%= check("Service", "service", patch.isService()) %><%= check("Restarts the application", "restartApp", patch.isRestartApp()) %><%= check("Reboots the device", "restartDevice", patch.isRestartDevice()) %><%= check("Approved", "approved", patch.isApproved()) %><%= check("Coexists", "coExist", patch.isCoExist()) %><%= select("Device model", "patchTypeId", option("-1", "none", model) + options(location.getContext().getDataCenter().findAllDeviceModels(), model)) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></P>
</FORM>
