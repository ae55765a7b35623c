<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.UIConfig,java.util.Iterator,org.jdom.Element" %><%@ taglib uri="/tc" prefix="tc" %><%--
  Page of a tree collection (/k/datacenter/collection?nodeId=node_0_<collection id>_<parent id>, the collection's
  attribute page): for each collection of objects in it, the objects its finder answers, each a link to its view,
  and the button that adds one when the type has an add page.
--%><%
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UIConfig uiConfig = location.getContext().getConfig();
    String[] node = Location.splitNodeId(location.getNodeId());
    Element collection = uiConfig.getTreeCollectionConfig(node[Location.NODE_ID_PART_COLLECTION]);
    for (Iterator i = collection.getChildren(UIConfig.TREE_COLLECTION).iterator(); i.hasNext();) {
        Element objects = (Element) i.next();
        String type = objects.getAttributeValue("object-type");
        if (type == null) {
            continue;
        }
        Object parentId = "id".equals(objects.getAttributeValue("use-parent-attr")) ? node[Location.NODE_ID_PART_PARENT_ID] : null;
%><UL>
<%
        for (Iterator o = location.getContext().getDataSource(type).findObjects(type, objects.getAttributeValue("finder"), parentId).iterator(); o.hasNext();) {
%><LI><%= location.toHTML(o.next()) %></LI>
<%
        }
%></UL>
<%
        if (uiConfig.getActionPage(type, UIConfig.ACTION_ADD) != null) {
%><P CLASS="buttons"><tc:button action="add" type="<%= type %>">Add</tc:button></P>
<%
        }
    }
%>
