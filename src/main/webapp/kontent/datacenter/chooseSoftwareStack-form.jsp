<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.datacenter.struts.ChooseSoftwareStackForm" %><%@ include file="/kontent/form.jspf" %><%--
  The software stack of an object (/datacenter/chooseSoftwareStack.do, ChooseSoftwareStackAction): one of the stacks,
  or none.
--%><%= select("Software stack", "stackId", option("-1", "(none)", new Integer(((ChooseSoftwareStackForm) form).getStackId())) + options(location.getContext().getDataCenter().findAllSoftwareStacks(), new Integer(((ChooseSoftwareStackForm) form).getStackId()))) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
