<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SoftwarePatchForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a software patch (SoftwarePatchAction): its fields and the device model it patches.
--%><%
    SoftwarePatchForm form = (SoftwarePatchForm) request.getAttribute("SoftwarePatchForm");
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><FORM METHOD="post" ACTION="<%= ctx %>/datacenter/softwarePatch.do">
<%= hiddenFields(form, request) %>
<TABLE CLASS="fields">
<%= text("Name", "name", form.getName()) %><%= text("Description", "description", form.getDescription()) %><%= text("Package path", "packagePath", form.getPackagePath()) %><%= checkbox("Service", "service", form.isService()) %><%= checkbox("Restarts the application", "restartApp", form.isRestartApp()) %><%= checkbox("Reboots the device", "restartDevice", form.isRestartDevice()) %><%= checkbox("Approved", "approved", form.isApproved()) %><%= checkbox("Coexists", "coExist", form.isCoExist()) %><%= select("Device model", "patchTypeId", form.getPatchTypeId(), "none", dcm.findAllDeviceModels(), location) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></P>
</FORM>
