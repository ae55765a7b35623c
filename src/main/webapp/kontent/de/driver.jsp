<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.command.*,com.quasavio.kanaha.webui.de.DataRetrieval" %><%@ include file="/kontent/view.jspf" %><%@ include file="/kontent/de/de.jspf" %><%--
  View of a Java plug-in (/k/de/driver): its class, its variables and the simple commands that run it.
--%><%
    DriverType driver = (DriverType) object;
%><%= invalid(session) %><TABLE CLASS="fields">
<%= field("Name", driver.getName()) %><%= field("Description", driver.getDescription()) %><%= field("Java class", driver.getDriverJavaClassName()) %><%= field("Undoable", String.valueOf(driver.isUndoable())) %></TABLE>
<H3>Variables</H3>
<UL><%
    for (Iterator i = driver.getDriverVariableDescriptors("VARIABLE_NAME").iterator(); i.hasNext();) {
        VariableDescriptor variable = (VariableDescriptor) i.next();
%><LI><%= variable.getName() %></LI>
<%
    }
%></UL>
<H3>Simple commands</H3>
<%= list(location, DataRetrieval.retrieveObjects("simplecommand", DataRetrieval.RETRIEVE_BY_DRIVER_ID, driver.getId())) %>
