<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.datacentermodel.*" %><%@ include file="/kontent/view.jspf" %><%--
  View of an interface card (/k/datacenter/interfaceCard): its system and ports, and a new port
  (InterfaceCardAction's insertInterfaceCardPort).
--%><%
    InterfaceCard card = (InterfaceCard) object;
    UserInterfaceUC dcm = location.getContext().getDataCenter();
%><TABLE CLASS="fields">
<%= field("Name", card.getName()) %><%= field("System", location.toHTML(dcm.findSystemByCardId(card.getId()))) %></TABLE>
<H3>Ports</H3>
<TABLE CLASS="list">
<TR><TH>Port</TH><TH>Type</TH><TH>Speed</TH></TR>
<%
    for (Iterator i = dcm.findInterfaceCardPortsByCardId(card.getId()).iterator(); i.hasNext();) {
        InterfaceCardPort port = (InterfaceCardPort) i.next();
        TypeConstant type = TypeConstant.getConstant(PortType.class, new Integer(port.getPortType()));
%><TR><TD><%= port.getPortNumber() %></TD><TD><%= type == null ? String.valueOf(port.getPortType()) : type.getName() %></TD><TD><%= port.getSpeed() %></TD></TR>
<%
    }
%></TABLE>
<FORM METHOD="POST" ACTION="<%= request.getContextPath() %>/datacenter/interfaceCard.do">
<INPUT TYPE="hidden" NAME="actionId" VALUE="insertInterfaceCardPort"><INPUT TYPE="hidden" NAME="id" VALUE="<%= card.getId() %>">
<INPUT TYPE="hidden" NAME="interfaceCardPortType" VALUE="<%= PortType.RS232.getId() %>">
Port number <INPUT NAME="interfaceCardPortNumber" SIZE="4"> Speed <INPUT NAME="speed" VALUE="9600" SIZE="8"> <INPUT TYPE="submit" VALUE="New <%= PortType.RS232.getName() %> port"></FORM>
