<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.Location,java.util.Iterator" %><%@ taglib uri="/tc" prefix="tc" %><%--
  The switch fabrics (/k/datacenter/switchFabrics, the action switch-fabric-list of the applet feeder), each a link
  to its page, and the button that adds one.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
%><UL>
<%
    for (Iterator i = location.getContext().getDataCenter().findAllSwitchFabrics().iterator(); i.hasNext();) {
%><LI><%= location.toHTML(i.next()) %></LI>
<%
    }
%></UL>
<P CLASS="buttons"><tc:button action="add" type="switchFabric">Add</tc:button></P>
