<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.command.*,com.quasavio.kanaha.de.workflow.*,com.quasavio.kanaha.webui.de.struts.CommandVariablesForm,java.util.ArrayList,java.util.Hashtable" %><%@ include file="/kontent/form.jspf" %><%--
  Variables of a command (/de/commandVariables.do, CommandVariablesAction): of a workflow, a simple command or a
  logical operation, or of the command that a workflow transition runs, where each variable may be mapped from a
  variable of the workflow. Edit fills the form with the variable; the form adds or changes a variable.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    CommandVariablesForm form = (CommandVariablesForm) request.getAttribute("CommandVariablesForm");
    String ctx = request.getContextPath();
    String here = location.getCurrentURL().toString();
    WorkflowTransition transition = location.getObject() instanceof WorkflowTransition ? (WorkflowTransition) location.getObject() : null;
    Command command = transition == null ? (Command) location.getObject() : transition.getCommandSubType();
    Workflow workflow = null;
    ArrayList workflowVariables = new ArrayList();
    String mappedFrom = null;
    if (transition != null) {
        // the workflow starts with the first transition of the chain
        WorkflowTransition first = transition;
        for (WorkflowTransition t = first.getPreviousWorkflowTransition(); t != null; t = t.getPreviousWorkflowTransition()) {
            first = t;
        }
        Hashtable criteria = new Hashtable();
        criteria.put("initialTransitionId", first.getId());
        workflow = Workflow.retrieve(criteria);
        for (Iterator i = workflow == null ? new ArrayList().iterator() : workflow.getCommandVariableDescriptors("VARIABLE_NAME").iterator(); i.hasNext();) {
            CommandVariableDescriptor variable = (CommandVariableDescriptor) i.next();
            workflowVariables.add(new UIDataSourceStub(variable.getId(), variable.getName(), null, "variableDescriptor"));
        }
        VariableMap map = form.getStringId() == null ? null : transition.getVariableMapByMappedVariableId(form.getStringId());
        mappedFrom = map == null || map.getStackVariableDescriptor() == null ? form.getStackVariableId() : map.getStackVariableDescriptor().getId();
%><P>A transition of the workflow <%= location.toHTML(workflow) %>; it runs <%= command instanceof SimpleCommand && command.isSingleUse() ? location.toHTML(((SimpleCommand) command).getDriverType()) : location.toHTML(command) %>.
Its command is chosen in the workflow editor of <%= workflow == null ? "the workflow" : "<A HREF=\"" + location.getEditURL(workflow) + "\">the workflow's form</A>" %>.</P>
<%
    }
%><H3>Variables of <%= html(command.getName()) %></H3>
<TABLE CLASS="list">
<TR><TH>Name</TH><TH>Required</TH><TH>Published</TH><TH>Encrypted</TH><TH>Default</TH><TH>Description</TH><%= transition == null ? "" : "<TH>Mapped from</TH>" %><TH></TH></TR>
<%
    for (Iterator i = command.getCommandVariableDescriptors("VARIABLE_NAME").iterator(); i.hasNext();) {
        CommandVariableDescriptor variable = (CommandVariableDescriptor) i.next();
        VariableMap map = transition == null ? null : transition.getVariableMapByMappedVariableId(variable.getId());
%><TR><TD><%= html(variable.getName()) %></TD><TD><%= variable.isRequired() %></TD><TD><%= variable.isPublished() %></TD><TD><%= variable.isEncrypted() %></TD>
<TD><%= html(variable.getDefaultValue()) %></TD><TD><%= html(variable.getDescription()) %></TD><%= transition == null ? "" : "<TD>" + (map == null || map.getStackVariableDescriptor() == null ? "" : html(map.getStackVariableDescriptor().getName())) + "</TD>" %>
<TD><A HREF="<%= here %>&stringId=<%= variable.getId() %>">Edit</A> <A HREF="<%= here %>&stringId=<%= variable.getId() %>&actionId=delete" ONCLICK="return confirm('Delete this variable?')">Delete</A></TD></TR>
<%
    }
%></TABLE>
<H3><%= form.getStringId() == null ? "New variable" : "Variable " + html(form.getName()) + " (<A HREF=\"" + here + "\">new variable</A>)" %></H3>
<FORM METHOD="POST" ACTION="<%= ctx %>/de/commandVariables.do">
<%= baseFields(location, form) %><TABLE CLASS="fields">
<%= row("Name", input("name", form.getName())) %><%= row("Description", input("description", form.getDescription())) %><%= row("Default value", input("defaultValue", form.getDefaultValue())) %><%= row("Required (an input)", checkbox("required", form.isRequired())) %><%= row("Published (an output)", checkbox("published", form.isPublished())) %><%= row("Encrypted", checkbox("encrypted", form.isEncrypted())) %><%= transition == null ? "" : row("Mapped from the workflow variable", select("stackVariableId", workflowVariables, mappedFrom, CommandVariablesForm.UNKNOWN_ID)) %></TABLE>
<INPUT TYPE="submit" NAME="save" VALUE="Save">
</FORM>
