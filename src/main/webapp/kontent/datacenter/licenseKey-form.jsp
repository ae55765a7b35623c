<%@ page contentType="text/html; charset=UTF-8" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a license key (LicenseKeyAction): the key.
--%><%= text("Key", "name", form.getName()) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></P>
</FORM>
