<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.datacenter.struts.SoftwareStackForm" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a software stack (SoftwareStackAction): its name, whether it is an image stack with its device model, boot
  server, image host and directory; a second form saves its name and description only, as the action does when a
  description is posted.
--%><%
    SoftwareStackForm stack = (SoftwareStackForm) form;
    Integer model = ((SoftwareStack) location.getObject()).getDeviceModelId();
    String category = stack.isImageStack() ? "1" : "0";
%><%= text("Name", "name", stack.getName()) %><%= select("Kind", "categoryId", option("0", "regular stack", category) + option("1", "image stack", category)) %><%= select("Device model", "deviceDriverId", option("-1", "none", model) + options(location.getContext().getDataCenter().findAllDeviceModels(), model)) %><%= text("Boot server (id)", "bootServerId", new Integer(stack.getBootServerId())) %><%= text("Image host", "imageHost", stack.getImageHost()) %><%= text("Image directory", "imagePath", stack.getImagePath()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></P>
</FORM>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/softwareStack.do">
<%= hidden("id", new Integer(stack.getId())) %><%= hidden("nodeId", location.getNodeId()) %><%= hidden("forward", stack.getForward()) %><%= hidden("name", ((SoftwareStack) location.getObject()).getName()) %><%= hidden("categoryId", category) %><%= hidden("imageHost", stack.getImageHost()) %><%= hidden("imagePath", stack.getImagePath()) %>
<TABLE CLASS="fields"><%= text("Description", "description", stack.getDescription()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save the description"></P>
</FORM>
