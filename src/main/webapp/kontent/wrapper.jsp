<%@ page contentType="text/html; charset=UTF-8" import="com.quasavio.kanaha.webui.ContentWrapperServlet,com.quasavio.kanaha.webui.Location,com.quasavio.kanaha.webui.UIConfig,com.quasavio.kanaha.webui.URL,java.util.Iterator,org.jdom.Element" %><%--
  Wrapper of the content pages /k/<area>/<page> (ContentWrapperServlet): title, tabs of the page's group, the
  messages posted into the session, then the view /kontent/<area>/<page>.jsp (unless the page's object is gone, as
  after its deletion). Parameter tabs=false hides the tabs. After an action changed the tree (TCContext's tree
  updated flag), the tree frame reloads.
--%><%
    String ctx = request.getContextPath();
    Location location = (Location) request.getAttribute(Location.LOCATION);
    String view = request.getPathInfo() == null ? null : "/kontent" + request.getPathInfo() + ".jsp";
    Element pageConfig = location == null ? null : location.getConfig();
%><HTML>
<HEAD>
<TITLE><%= pageConfig == null ? "" : pageConfig.getAttributeValue(UIConfig.PAGE_TITLE) %></TITLE>
<LINK REL="stylesheet" TYPE="text/css" HREF="<%= ctx %>/kontent/console.css">
<SCRIPT LANGUAGE="JavaScript" SRC="<%= ctx %>/kontent/console.js"></SCRIPT>
</HEAD>
<BODY CLASS="<%= request.getAttribute(ContentWrapperServlet.PAGE_CLASS) %>">
<%
    if (location != null && location.getContext().isTreeUpdated()) {
        location.getContext().setTreeUpdated(false);
%><SCRIPT LANGUAGE="JavaScript">if (parent.frames['treeFrame']) parent.frames['treeFrame'].location.reload();</SCRIPT>
<%
    }
    if (pageConfig == null || view == null || application.getResource(view) == null) {
%><P>This page is not part of the console.</P><%
    } else {
        UIConfig uiConfig = location.getContext().getConfig();
        Object object = location.getObject();
        String status = object == null ? null : location.getDataSource().getStatus(object);
%><H2><%= object == null ? pageConfig.getAttributeValue(UIConfig.PAGE_TITLE) : location.toHTML(object) %></H2>
<%
        if (!"false".equals(request.getParameter("tabs"))) {
%><P CLASS="tabs"><%
            for (Iterator i = pageConfig.getParent().getChildren(UIConfig.PAGE).iterator(); i.hasNext();) {
                Element p = (Element) i.next();
                Element tab = p.getChild(UIConfig.PAGE_TAB);
                if (tab == null || !UIConfig.checkAuthConstraint(p, location.getContext().getUser())
                        || (object != null && !UIConfig.checkStatusConstraint(p, status))) {
                    continue;
                }
                URL url = uiConfig.getPageURL(p).add(Location.NODE_ID, location.getNodeId()).add(Location.PARENT_NODE_ID, location.getParentNodeId());
                if (p == pageConfig) {
%> <B><%= tab.getAttributeValue(UIConfig.PAGE_TAB_TITLE) %></B> <%
                } else {
%> <A HREF="<%= ctx %><%= url %>" TITLE="<%= tab.getAttributeValue(UIConfig.PAGE_TAB_DESC) %>"><%= tab.getAttributeValue(UIConfig.PAGE_TAB_TITLE) %></A> <%
                }
            }
%></P>
<%
        }
        String[] messages = {Location.ERROR_MESSAGE, Location.MESSAGE};
        for (int i = 0; i < messages.length; i++) {
            String message = (String) session.getAttribute(messages[i]);
            if (message != null) {
                session.removeAttribute(messages[i]);
%><P CLASS="<%= messages[i] %>"><%= message %></P>
<%
            }
        }
        if (object == null && location.getNodeId() != null && !location.getNodeId().startsWith("node_")) {
%><P>This object no longer exists.</P>
<%
        } else {
%><jsp:include page="<%= view %>" flush="true"/>
<%
        }
    }
%></BODY>
</HTML>
