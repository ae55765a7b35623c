<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.command.*,com.quasavio.kanaha.de.workflow.*,com.quasavio.kanaha.webui.de.struts.CommandVariablesForm,java.util.Hashtable" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/de/de.jspf" %><%--
  Variables of a command (/de/commandVariables.do, CommandVariablesAction): of a workflow, a simple command or a
  logical operation, or of the command that a workflow transition runs, where each variable may be mapped from a
  variable of the workflow. The form adds a variable, or changes the one whose Edit filled it.
--%><%
    CommandVariablesForm variableForm = (CommandVariablesForm) form;
    String here = location.getCurrentURL().toString();
    WorkflowTransition transition = location.getObject() instanceof WorkflowTransition ? (WorkflowTransition) location.getObject() : null;
    Command command = transition == null ? (Command) location.getObject() : transition.getCommandSubType();
    Workflow workflow = null;
    if (transition != null) {
        // the workflow starts with the first transition of the chain
        WorkflowTransition first = transition;
        for (WorkflowTransition t = first.getPreviousWorkflowTransition(); t != null; t = t.getPreviousWorkflowTransition()) {
            first = t;
        }
        Hashtable criteria = new Hashtable();
        criteria.put("initialTransitionId", first.getId());
        workflow = Workflow.retrieve(criteria);
    }
%><%= hidden("stringId", variableForm.getStringId()) %><TR><TH COLSPAN="2"><%= variableForm.getStringId() == null ? "New variable" : "Variable " + escape(variableForm.getName()) + " (<A HREF=\"" + here + "\">new variable</A>)" %></TH></TR>
<%= text("Name", "name", variableForm.getName()) %><%= text("Description", "description", variableForm.getDescription()) %><%= text("Default value", "defaultValue", variableForm.getDefaultValue()) %><%= check("Required (an input)", "required", variableForm.isRequired()) %><%= check("Published (an output)", "published", variableForm.isPublished()) %><%= check("Encrypted", "encrypted", variableForm.isEncrypted()) %><%
    if (workflow != null) {
        VariableMap map = variableForm.getStringId() == null ? null : transition.getVariableMapByMappedVariableId(variableForm.getStringId());
        String mappedFrom = map == null || map.getStackVariableDescriptor() == null ? variableForm.getStackVariableId() : map.getStackVariableDescriptor().getId();
        StringBuffer options = new StringBuffer(option(CommandVariablesForm.UNKNOWN_ID, "(none)", mappedFrom));
        for (Iterator i = workflow.getCommandVariableDescriptors("VARIABLE_NAME").iterator(); i.hasNext();) {
            CommandVariableDescriptor variable = (CommandVariableDescriptor) i.next();
            options.append(option(variable.getId(), variable.getName(), mappedFrom));
        }
%><%= select("Mapped from the workflow variable", "stackVariableId", options.toString()) %><%
    }
%></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"></P>
</FORM>
<%= invalid(session) %><%
    if (transition != null) {
%><P>A transition of the workflow <%= location.toHTML(workflow) %>; it runs <%= command instanceof SimpleCommand && command.isSingleUse() ? location.toHTML(((SimpleCommand) command).getDriverType()) : location.toHTML(command) %>,
chosen in the workflow editor of <%= workflow == null ? "the workflow" : "<A HREF=\"" + location.getEditURL(workflow) + "\">the workflow's form</A>" %>.</P>
<%
    }
%><H3>Variables of <%= escape(command.getName()) %></H3>
<TABLE CLASS="list">
<TR><TH>Name</TH><TH>Required</TH><TH>Published</TH><TH>Encrypted</TH><TH>Default</TH><TH>Description</TH><%= transition == null ? "" : "<TH>Mapped from</TH>" %><TH></TH></TR>
<%
    for (Iterator i = command.getCommandVariableDescriptors("VARIABLE_NAME").iterator(); i.hasNext();) {
        CommandVariableDescriptor variable = (CommandVariableDescriptor) i.next();
        VariableMap map = transition == null ? null : transition.getVariableMapByMappedVariableId(variable.getId());
%><TR><TD><%= escape(variable.getName()) %></TD><TD><%= variable.isRequired() %></TD><TD><%= variable.isPublished() %></TD><TD><%= variable.isEncrypted() %></TD>
<TD><%= escape(variable.getDefaultValue()) %></TD><TD><%= escape(variable.getDescription()) %></TD><%= transition == null ? "" : "<TD>" + (map == null || map.getStackVariableDescriptor() == null ? "" : escape(map.getStackVariableDescriptor().getName())) + "</TD>" %>
<TD><A HREF="<%= here %>&stringId=<%= variable.getId() %>">Edit</A> <A HREF="<%= here %>&stringId=<%= variable.getId() %>&actionId=delete" ONCLICK="return confirm('Delete this variable?')">Delete</A></TD></TR>
<%
    }
%></TABLE>
