<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a blade admin server (/datacenter/bladeAdminServer.do, BladeAction): its name.
--%><%= text("Name", "name", form.getName()) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
