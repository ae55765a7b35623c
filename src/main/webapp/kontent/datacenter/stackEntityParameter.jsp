<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*,com.quasavio.kanaha.webui.Location" %><%@ include file="/kontent/fields.jspf" %><%--
  Parameters of a software product (StackEntityParameterAction, action edit-stack-entity-parameters): each one
  changed or deleted, a new one added.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    String ctx = request.getContextPath();
    UserInterfaceUC dcm = location.getContext().getDataCenter();
    Collection parameters = dcm.findSoftwareEntityParametersByProductId(((DcmObject) location.getObject()).getId());
    String action = ctx + "/datacenter/stackEntityParameter.do";
    String hiddenFields = hidden("nodeId", location.getNodeId()) + hidden("pageId", request.getParameter("pageId"));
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
