<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.de.command.*,com.quasavio.kanaha.de.workflow.*,com.quasavio.kanaha.webui.de.DataRetrieval,com.quasavio.kanaha.webui.de.struts.WorkflowForm" %><%@ include file="/kontent/form.jspf" %><%@ include file="/kontent/de/de.jspf" %><%@ include file="/kontent/de/editor.jspf" %><%--
  Form of a workflow (/de/workflow.do, WorkflowAction): its name, description and the logical operation it
  implements; its transitions, each with the links that add a transition before or after it, move it or delete it;
  the workflow editor, which posts the workflow's transitions as XML to /de/workflow-save; export and import.
--%><%
    WorkflowForm workflowForm = (WorkflowForm) form;
    Workflow workflow = (Workflow) location.getObject();
    String ctx = request.getContextPath();
    String node = ctx + "/de/workflow.do?nodeId=" + location.getNodeId();
%><%= hidden("categoryId", String.valueOf(workflowForm.getCategoryId())) %><%= text("Name", "name", workflowForm.getName()) %><%= text("Description", "description", workflowForm.getDescription()) %><%= select("Implements", "triggeredByRequestDomainId", option("", "(none)", workflowForm.getTriggeredByRequestDomainId()) + stubOptions(DataRetrieval.retrieveObjects("requestType", null, null), workflowForm.getTriggeredByRequestDomainId())) %></TABLE>
<P><INPUT TYPE="submit" NAME="save" VALUE="Save"> <A HREF="<%= node %>&clone=true">Copy the workflow</A></P>
</FORM>
<%
    if (workflow != null) {
%><H3>Transitions</H3>
<TABLE CLASS="list">
<TR><TH>Transition</TH><TH>Command</TH><TH></TH></TR>
<%
        for (Iterator i = workflow.findAllWorkflowTransitions().iterator(); i.hasNext();) {
            WorkflowTransition transition = (WorkflowTransition) i.next();
            Command command = transition.getCommandSubType();
            String t = node + "&transitionId=" + transition.getId();
%><TR><TD><A HREF="<%= location.getEditURL(transition) %>"><%= escape(location.getDataSource().getName(transition)) %></A></TD>
<TD><%= command instanceof SimpleCommand && command.isSingleUse() ? location.toHTML(((SimpleCommand) command).getDriverType()) : location.toHTML(command) %></TD>
<TD><A HREF="<%= t %>&add_before=true">Add before</A> <A HREF="<%= t %>&add_after=true">Add after</A> <A HREF="<%= t %>&move=up">Up</A> <A HREF="<%= t %>&move=down">Down</A> <A HREF="<%= t %>&delete_transition=true" ONCLICK="return confirm('Delete this transition?')">Delete</A></TD></TR>
<%
        }
%></TABLE>
<H3>Workflow editor</H3>
<P>The workflow's variables and transitions as XML: a transition runs the command of its commandId (see the list
below), or a command of its own of the Java plug-in that its command names in driverTypeDeId; a variable map feeds the
command variable mappedVariableDescriptorId from the workflow variable stackVariableDescriptorId; the next transition
is in the relation nextWorkflowTransition.</P>
<FORM METHOD="POST" ACTION="<%= ctx %>/de/workflow-save">
<%= hidden(Location.NODE_ID, location.getNodeId()) %><TEXTAREA NAME="data" ROWS="20" COLS="120"><%= escape(editorXml(workflow)) %></TEXTAREA><BR>
<INPUT TYPE="submit" VALUE="Save"> <INPUT TYPE="submit" NAME="compile" VALUE="Save and compile">
</FORM>
<TABLE CLASS="list">
<TR><TH>Commands (commandId)</TH><TH>Java plug-ins (driverTypeDeId)</TH></TR>
<TR><TD><%
        String[] commandTypes = {"simplecommand", "workflow", "requestType"};
        for (int k = 0; k < commandTypes.length; k++) {
            for (Iterator i = DataRetrieval.retrieveObjects(commandTypes[k], null, null).iterator(); i.hasNext();) {
                UIDataSourceStub command = (UIDataSourceStub) i.next();
%><%= escape(command.getId()) %> <%= escape(command.getName()) %><BR>
<%
            }
        }
%></TD><TD><%
        for (Iterator i = DataRetrieval.retrieveObjects("driver", null, null).iterator(); i.hasNext();) {
            UIDataSourceStub driver = (UIDataSourceStub) i.next();
%><%= escape(driver.getId()) %> <%= escape(driver.getName()) %><BR>
<%
        }
%></TD></TR>
</TABLE>
<H3>Export</H3>
<FORM METHOD="GET" ACTION="<%= ctx %>/de/workflow.do">
<%= hidden(Location.NODE_ID, location.getNodeId()) %><INPUT TYPE="checkbox" NAME="includeCommandData" VALUE="true" CHECKED> with its commands,
<INPUT TYPE="checkbox" NAME="includeDriverData" VALUE="true"> with their Java plug-ins,
<SELECT NAME="destinationType"><OPTION VALUE="screen">to the screen</OPTION><OPTION VALUE="file">to the file</OPTION></SELECT>
<INPUT NAME="fileName"> <INPUT TYPE="submit" NAME="export" VALUE="Export">
</FORM>
<%
    }
%><H3>Import</H3>
<FORM METHOD="POST" ACTION="<%= ctx %>/de/workflow.do">
<%= hidden(Location.NODE_ID, location.getNodeId()) %><SELECT NAME="sourceType"><OPTION VALUE="screen">the XML below</OPTION><OPTION VALUE="file">the file</OPTION></SELECT>
<INPUT NAME="fileName"><BR>
<TEXTAREA NAME="xmlContent" ROWS="8" COLS="120"></TEXTAREA><BR>
<INPUT TYPE="submit" NAME="import" VALUE="Import">
</FORM>
