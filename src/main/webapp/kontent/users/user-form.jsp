<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.util.XmlSetting,com.quasavio.kanaha.webui.users.struts.UserForm,com.quasavio.users.UserFactory,org.jdom.Element" %><%@ include file="/kontent/form.jspf" %><%--
  Form of a console user (/users/user.do, UserAction): a new user's log-in name and password, the user's personal
  data and, for a user administrator, the roles (the roles of config/user-interface.xml). The user factory of
  config/user-factory.xml keeps the users.
--%><%
    UserForm userForm = (UserForm) form;
    boolean admin = location.getContext().getUser().isInRole(UserFactory.ROLE_USER_ADMIN);
%><%= userForm.isNew() ? text("User name", "name", userForm.getName()) : "<TR><TH>User name</TH><TD>" + escape(userForm.getName()) + "</TD></TR>\n" %><TR><TH>Password</TH><TD><INPUT TYPE="password" NAME="password"></TD></TR>
<%= text("First name", "firstName", userForm.getFirstName()) %><%= text("Last name", "lastName", userForm.getLastName()) %><%= text("E-mail", "email", userForm.getEmail()) %><%= text("Business phone", "businessPhone", userForm.getBusinessPhone()) %><%= text("Home phone", "homePhone", userForm.getHomePhone()) %><%= text("Mobile phone", "mobilePhone", userForm.getMobilePhone()) %><%= text("Address", "address", userForm.getAddress()) %><%= text("Customer id", "customerId", new Integer(userForm.getCustomerId())) %><TR><TH>Roles<%= admin ? "" : " (a user administrator sets them)" %></TH><TD><%
    for (Iterator i = XmlSetting.getUserInterfaceConfig().getChild("roles").getChildren("role").iterator(); i.hasNext();) {
        Element role = (Element) i.next();
        String id = role.getAttributeValue("id");
%><INPUT TYPE="checkbox" NAME="role" VALUE="<%= escape(id) %>"<%= userForm.getRoles().contains(id) ? " CHECKED" : "" %><%= admin ? "" : " DISABLED" %>> <%= escape(role.getAttributeValue("name")) %><BR>
<%
    }
%></TD></TR>
</TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
