<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location" %><%@ include file="/kontent/fields.jspf" %><%--
  Parameters of a software product, or of the product of a stack's entry (parameter entryId): each one changed or
  deleted, a new one added (StackEntityParameterAction, action edit-stack-entity-parameters).
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    DcmObject owner = (DcmObject) location.getObject();
    String entryId = request.getParameter("entryId");
    Collection parameters = entryId == null ? dcm.findSoftwareEntityParametersByProductId(owner.getId())
        : dcm.findSoftwareEntityParametersByEntryId(Integer.parseInt(entryId));
    String action = request.getContextPath() + "/datacenter/stackEntityParameter.do";
    String hiddenFields = hidden("nodeId", location.getNodeId()) + hidden("pageId", request.getParameter("pageId"))
        + hidden("entryId", entryId);
    if (entryId != null) {
        SoftwareStackEntry entry = dcm.findSoftwareStackEntry(Integer.parseInt(entryId));
%><P>Parameters of <%= location.toHTML(dcm.findDcmObject(entry.getProductId().intValue())) %> in this stack</P>
<%
    }
%><TABLE CLASS="list">
<TR><TH>Name</TH><TH>Value</TH><TH></TH></TR>
<%
    for (Iterator i = parameters.iterator(); i.hasNext();) {
        SoftwareEntityParameter parameter = (SoftwareEntityParameter) i.next();
%><TR><FORM METHOD="post" ACTION="<%= action %>"><%= hiddenFields %><%= hidden("id", String.valueOf(parameter.getId())) %><%= hidden("name", parameter.getName()) %>
<TD><%= escape(parameter.getName()) %></TD><TD><INPUT NAME="value" VALUE="<%= escape(parameter.getValue()) %>"></TD>
<TD><INPUT TYPE="submit" NAME="save" VALUE="Save"> <INPUT TYPE="submit" NAME="delete" VALUE="Delete"></TD></FORM></TR>
<%
    }
%><TR><FORM METHOD="post" ACTION="<%= action %>"><%= hiddenFields %>
<TD><INPUT NAME="name"></TD><TD><INPUT NAME="value"></TD><TD><INPUT TYPE="submit" NAME="save" VALUE="Add"></TD></FORM></TR>
</TABLE>
