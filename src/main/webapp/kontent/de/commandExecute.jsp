<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.command.*,com.quasavio.kanaha.de.workflow.*,com.quasavio.kanaha.de.ParameterStack,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.datacenter.DcmInteractionHandler,com.quasavio.kanaha.webui.de.struts.CommandExecuteForm,java.util.Map" %><%@ include file="/kontent/fields.jspf" %><%--
  Run page of a command (/de/commandExecute.do, CommandExecuteAction): a field for each input (required variable)
  of the workflow, simple command or logical operation. Run starts a deployment request of the workflow; Test runs
  the simple command here, or calls the EJB method of the logical operation with the inputs as its arguments. The
  outcome of the last run or test follows: the request, with the link to its execution, or the command's outputs.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    Command command = (Command) location.getObject();
    boolean workflow = command instanceof Workflow;
    Map values = (Map) session.getAttribute(CommandExecuteForm.PARAMETERS);
%><FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/de/commandExecute.do">
<%= hidden("nodeId", location.getNodeId()) %><TABLE CLASS="fields">
<%
    for (Iterator i = command.getCommandVariableDescriptors("ARGUMENT_POSITION, VARIABLE_NAME").iterator(); i.hasNext();) {
        CommandVariableDescriptor variable = (CommandVariableDescriptor) i.next();
        if (variable.isRequired()) {
            Object value = values == null ? null : values.get(variable.getName());
%><%= text(escape(variable.getName()), CommandExecuteForm.VARIABLE_VALUE_FIELD_PREFIX + variable.getId(), value == null ? variable.getDefaultValue() : value) %><%
        }
    }
%></TABLE>
<P><INPUT TYPE="submit" NAME="<%= workflow ? "execute" : "test" %>" VALUE="<%= workflow ? "Run" : "Test" %>"></P>
</FORM>
<%
    String result = (String) session.getAttribute(CommandExecuteForm.COMMAND_TEST_RESULT);
    String requestId = (String) session.getAttribute("requestId");
    ParameterStack stack = (ParameterStack) session.getAttribute(CommandExecuteForm.COMMAND_TEST_VARIABLES);
    if (result != null) {
%><P CLASS="tcMessage"><%= result %></P>
<%
    }
    if (requestId != null && !"null".equals(requestId)) {
%><P>Request <%= escape(requestId) %>: <%= DcmInteractionHandler.getLinkForExecution(Integer.valueOf(requestId), location) %></P>
<%
    }
    if (stack != null) {
%><TABLE CLASS="list">
<TR><TH>Variable</TH><TH>Value</TH></TR>
<%
        for (Iterator i = command.getCommandVariableDescriptors("VARIABLE_NAME").iterator(); i.hasNext();) {
            String name = ((CommandVariableDescriptor) i.next()).getName();
%><TR><TD><%= escape(name) %></TD><TD><%= escape(stack.getVariableNewValue(name)) %></TD></TR>
<%
        }
%></TABLE>
<P>Run in <%= session.getAttribute(CommandExecuteForm.EXECUTE_DURATION) %> ms.</P>
<%
    }
    String[] outcome = {CommandExecuteForm.COMMAND_TEST_RESULT, CommandExecuteForm.COMMAND_TEST_VARIABLES, CommandExecuteForm.EXECUTE_DURATION, "requestId", "showResult"};
    for (int i = 0; i < outcome.length; i++) {
        session.removeAttribute(outcome[i]);
    }
%>
