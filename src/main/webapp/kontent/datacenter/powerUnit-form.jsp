<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a power unit (/datacenter/powerUnit.do, PowerUnitAction).
--%><%= text("Name", "name", form.getName()) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
