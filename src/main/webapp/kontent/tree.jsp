<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.JavaScriptHelper,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.UIConfig,java.util.Iterator,org.jdom.Element" %><%--
  Tree frame (/k/tree?pageId=<tree id>). The nodes come from TreeFeederServlet (/tctn), loaded into the hidden frame
  "feeder": first the tree's top level, then the children of each node that is opened (hasChildren -1). A node's
  link asks InteractionCallHandlerServlet for the page of the node's view action, shown in the content frame; a
  collection node is a link when its collection has a page.
--%><%
    String ctx = request.getContextPath();
    Location location = (Location) request.getAttribute(Location.LOCATION);
    UIConfig uiConfig = location.getContext().getConfig();
    String treeId = request.getParameter(Location.PAGE_ID);
    Element tree = uiConfig.getTreeConfig(treeId);
%><HTML>
<HEAD>
<LINK REL="stylesheet" TYPE="text/css" HREF="<%= ctx %>/kontent/console.css">
</HEAD>
<BODY CLASS="tree">
<FORM><SELECT ONCHANGE="location.href='<%= ctx %>/k/tree?pageId='+this.value"><%
    for (Iterator i = tree.getParent().getChildren(UIConfig.TREE).iterator(); i.hasNext();) {
        Element t = (Element) i.next();
        String id = t.getAttributeValue(UIConfig.TREE_ID);
%><OPTION VALUE="<%= id %>"<%= id.equals(treeId) ? " SELECTED" : "" %>><%= t.getAttributeValue(UIConfig.TREE_TITLE) %></OPTION><%
    }
%></SELECT></FORM>
<DIV ID="tree"></DIV>
<SCRIPT LANGUAGE="JavaScript">
var ctx = '<%= JavaScriptHelper.escape(ctx) %>';
var treeId = '<%= JavaScriptHelper.escape(treeId) %>';
// the branch whose nodes are being loaded into the feeder frame
var loading = document.getElementById('tree');

function load(nodeId, branch) {
  loading = branch;
  frames['feeder'].location.replace(ctx + '/tctn?pageId=' + encodeURIComponent(treeId) + '&nodeId=' + encodeURIComponent(nodeId));
}

// called when the feeder frame has loaded: adds its nodes; a node of level n belongs to the last node of level n-1
// (a failed feed, as of an object deleted meanwhile, adds none)
function fed() {
  var data = frames['feeder'].data;
  if (loading == null || data == null) {
    loading = null;
    return;
  }
  var branches = [loading];
  for (var i = 0; i < data.length; i++) {
    var n = data[i];
    branches[n.hierarchyLevel] = addNode(branches[n.hierarchyLevel - 1], n);
  }
  loading = null;
}

function addNode(branch, n) {
  var div = document.createElement('DIV');
  var toggle = document.createElement('A');
  var children = document.createElement('DIV');
  children.className = 'branch';
  children.loaded = n.hasChildren > 0;
  if (n.hasChildren != 0) {
    toggle.href = '#';
    toggle.onclick = function() { return openOrClose(n.id, toggle, children); };
  }
  toggle.className = 'toggle';
  toggle.innerHTML = n.hasChildren == 0 ? '&nbsp;' : n.hasChildren > 0 ? '-' : '+';
  children.style.display = n.hasChildren > 0 ? '' : 'none';
  var label = document.createElement(n.id.indexOf('node_0_') == 0 && !n.viewAction ? 'SPAN' : 'A');
  if (label.tagName == 'A') {
    label.href = ctx + '/datacenter/interaction?actionId=view&view=' + (n.viewAction ? n.viewAction : 'view') + '&nodeId=' + encodeURIComponent(n.id);
    label.target = 'contentFrame';
  }
  label.title = n.description;
  label.innerHTML = '<IMG SRC="' + ctx + '/images/' + n.icon + '.gif" WIDTH=16 HEIGHT=16 BORDER=0 ALIGN=TOP ALT="" ONERROR="this.style.display=\'none\'"> ';
  label.appendChild(document.createTextNode(n.name));
  div.appendChild(toggle);
  div.appendChild(label);
  div.appendChild(children);
  branch.appendChild(div);
  return children;
}

function openOrClose(nodeId, toggle, children) {
  if (loading != null) return false;
  var open = children.style.display == 'none';
  children.style.display = open ? '' : 'none';
  toggle.innerHTML = open ? '-' : '+';
  if (open && !children.loaded) {
    children.loaded = true;
    load(nodeId, children);
  }
  return false;
}
</SCRIPT>
<IFRAME NAME="feeder" STYLE="display:none" ONLOAD="fed()" SRC="<%= ctx %>/tctn?pageId=<%= treeId %>&amp;nodeId=root"></IFRAME>
</BODY>
</HTML>
