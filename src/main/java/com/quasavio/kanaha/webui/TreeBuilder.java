/*
 * Builds a navigation tree as two parallel text buffers: a JavaScript array of node entries and
 * nested HTML table rows. The tree either comes from a configured tree id, where
 * processCollections walks collection elements recursively and asks data sources for the objects
 * to show, or from a ready element, which renderTree walks depth first without recursion. Both
 * paths call addNode, which uses level and oldLevel to close open HTML branches when the walk
 * climbs back up. getData and getView close any branches still open before returning their buffer.
 */
package com.quasavio.kanaha.webui;

import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * The Tree Builder is responsible to read the XML configuration and to build
 * a tree for display.
 * 
 */
public class TreeBuilder 
{
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
		+"5724-F75\n"
		+"(C) Copyright Example Corp.  2003\n"
		+"All Rights Reserved\n"
		+"US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  private static Logger log = Logger.getLogger(TreeBuilder.class.getName());

  protected static final int BUFFER_SIZE = 512; 
  protected static final int MAX_ID_LENGTH_TO_DISPLAY = 20;
  public static final String DEFAULT_TYPE = "node";

  // The data will be stored in two data structures: one holds the tree nodes as a
  // JavaScript array, the other holds the HTML rendering of the tree.

  protected StringBuffer data = new StringBuffer(BUFFER_SIZE);
  protected StringBuffer view  = new StringBuffer(BUFFER_SIZE);
  protected TCContext context = null;
  private String contextPath = "";
  protected UIDataSource dataSource = null;
  /**
   * oldLevel counts the branch DIVs currently open in view. level is the depth of the node being
   * added, and it starts at -1 so the first processCollections call raises it to 0.
   */
  protected int oldLevel = 0;
  protected int level = -1;
  protected int n = 0;
  protected int dummyNodeCounter = 1;
  protected String target = null;

  /**
   * Constructor
   * @param context
   * @param treeId
   * @param contextPath
   */
  public TreeBuilder(TCContext context, String treeId, String contextPath) {
    this.context = context;
    this.contextPath = contextPath;
    // Frame name used as the TARGET of every node link.
    target = "contentFrame";
    buildTree(treeId);
  }

  /**
   * Constructor
   * @param tree
   * @param target
   */
  public TreeBuilder(Element tree, String target) {
    // contextPath stays empty and context stays null on this path, so image paths start at
    // "/images" and renderTree must not use the context.
    this.target = target;
    renderTree(tree);
  }
    
  /**
   * Loop the tree elements and render it 
   * @param tree
   */
  void renderTree(Element tree) {
    Element node = tree;

    data
      .append("var treeId='").append(escapeScript(tree.getAttributeValue(TCContext.TREE_ID))).append("';\n")
      .append("var treeTitle='").append(escapeScript(tree.getAttributeValue(TCContext.TREE_TITLE))).append("';\n")
    ;
	    
    // Holds one child iterator per open level. Top-level items therefore get level 0 (stack size
    // 1), their children level 1, and so on.
    Stack stack = new Stack();
    do {
      List children = node.getChildren(TCContext.TREE_ITEM);
      boolean hasChildren = !children.isEmpty();
      
      // The root element is not rendered; its id and title only fill the treeId and treeTitle
      // variables above.
      if (node != tree) { // do not render the root node
        level = stack.size() - 1;
        addNode(node, hasChildren);
      }
        
      if (hasChildren) {
        stack.push(children.iterator());
      }
        
      // remove finished branches
      while (!stack.empty() && !((Iterator)stack.peek()).hasNext()) {
        stack.pop();
      }
     
      if (stack.empty()) break;
	      
      //find the next node in iterator
      node = (Element)((Iterator)stack.peek()).next();
    } while (true);
  }    
      
  /**
   * Build the tree based on the tree id
   * @param treeId
   */
  protected void buildTree(String treeId) {
    Element treeConfig = context.getConfig().getTreeConfig(treeId);
    // An unknown tree id leaves both buffers empty, without even the treeId variable.
    if (treeConfig == null) return;

    String currentId = treeConfig.getAttributeValue(TCContext.TREE_ID);
    data
       .append("var treeId='").append(escapeScript(currentId)).append("';\n")
       .append("var treeTitle='").append(escapeScript(treeConfig.getAttributeValue(TCContext.TREE_TITLE))).append("';\n")
       .append("var defaultSearchSequence='");
    StringBuffer treeSequence = new StringBuffer();

    // Add next-tree as first preference 
    String nextTree = treeConfig.getAttributeValue(("next-tree"));
    // defaultSearchSequence lists next-tree first, then every other sibling tree except the
    // current one, in configuration order. Example: trees a, b, c with current b and next-tree c
    // give "c,a"; without next-tree they give "a,c".
    if (nextTree != null) {
      treeSequence.append(nextTree);
    }
        
    // Then add all other trees in the configuration order
    for (Iterator i = treeConfig.getParent().getChildren("tree").iterator(); i.hasNext();) {
      String visitingTreeId = ((Element)i.next()).getAttributeValue(TCContext.TREE_ID);
      if (!visitingTreeId.equals(currentId) && !visitingTreeId.equals(nextTree)) {
        if (treeSequence.length() > 0) {
          treeSequence.append(',');
        }
        treeSequence.append(visitingTreeId);
      }
    }

    data.append(escapeScript(treeSequence.toString())).append("';\n");
    processCollections(treeConfig, null);
  }
  
  /**
   * Process collection
   * @param treeConfig
   * @param parent
   */
  protected void processCollections(Element treeConfig, Object parent) {
    if (treeConfig == null) return;
        
    // Make sure the level is incremented on all return points
    UIDataSource oldSource = dataSource;
    String objectType = null;
    String finderName = null;
    String action = null;
    level++;
    String url = null;
    String id = null;
    Object parentId = "";
    // parentId comes from the data source that produced parent, read before the loop replaces
    // dataSource.
    if (parent != null && dataSource != null) {
      parentId = dataSource.getId(parent);
    }
        
    for (Iterator i = treeConfig.getChildren("collection").iterator(); i.hasNext();) {
      Element child = (Element)i.next();
      String nodeId = new StringBuffer().append(child.getAttributeValue(TCContext.TREE_ID)).append("_").toString();
            
      objectType = child.getAttributeValue("object-type");
      String status = null;
      String expandAttribute = child.getAttributeValue(TCContext.TREE_EXPAND);
      // A missing expand attribute means expanded. Otherwise only a value Boolean.valueOf reads as
      // true, such as "true" in any case, expands the node.
      boolean expand = expandAttribute == null || Boolean.valueOf(expandAttribute).booleanValue();

      // Redirect to a page (do not create a branch)
      if (objectType == null) {
        Object object = null;
        String uniqueNodeId = null;
        // The parent object is handed down only when use-parent is true and a parent exists;
        // otherwise the nested collections get null.
        if (Boolean.valueOf(child.getAttributeValue("use-parent")).booleanValue() && parent != null) {
          object = parent;
        }
                
        // Example: config id "servers" under parentId 42 gives "node_0_servers_42"; at top level
        // parentId is "", giving "node_0_servers_".
        uniqueNodeId = new StringBuffer().append("node_0_").append(nodeId).append(parentId).toString();
        String page = child.getAttributeValue("page");
        // When the page is found in the configuration and has a URL, the link becomes contextPath
        // plus that URL with a nodeId parameter. If the page is found but has no URL, or is not
        // found (which is logged), the raw page value is kept as the link.
        if (page != null) {
          Element element = context.getConfig().findItemByURI(page);
          if(null != element) {
            URL pageURL = context.getConfig().getPageURL(element);
            if (pageURL != null) {
              page = new StringBuffer().append(contextPath)
                     .append(pageURL.add("nodeId", uniqueNodeId).toString())
                     .toString();
            }
          }
          else {
            UIException uiEx = new UIException(ErrorCode.uiUnexpectedUIError , "Wrong/missing configuration for: \'" + page + "\'" );
            log.error(uiEx.getLogString());
          }

        }
        addNode(child.getAttributeValue("icon"), uniqueNodeId, child.getAttributeValue(TCContext.TREE_TITLE), "", page, null, expand, child.hasChildren());
        processCollections(child, object);
      }
			// One node per object found for the collection type
			else {
				Object parentObj = null;
				finderName = null;
				action = child.getAttributeValue("action");
				if (action == null) action = "view";
				// Determine what is the parent object
				String useParentAttr = child.getAttributeValue("use-parent-attr");        
				// Picks the finder argument. "id" gives parentId when a parent exists, "parent"
				// gives the parent object, and "user" gives the user. "user.customerId" gives the
				// customer id, or -1 when it is not positive. Any other value, or no attribute,
				// leaves null.
				if (useParentAttr != null) {
			    if ("id".equals(useParentAttr)) {
			      if (parent != null) parentObj = parentId;
			    }
			    else if ("parent".equals(useParentAttr)) parentObj = parent;
			    else if ("user".equals(useParentAttr)) parentObj = context.getUser();
			    else if ("user.customerId".equals(useParentAttr)) {
			      int customerId = context.getUser().getCustomerId();
		        if (customerId > 0) {
		          parentObj = new Integer(customerId);
		        }
		        else parentObj = new Integer(-1);
			    }
			
				}
        finderName = child.getAttributeValue("finder");
                
        // Here one finder will find a list of objects
        dataSource = context.getDataSource(objectType);
        for (Iterator j = dataSource.findObjects(objectType, finderName, parentObj).iterator(); j.hasNext();) {
					Object object = j.next();
					// From here objectType is the object's own type as reported by the data
					// source, and it is used for the node id, the action URL and the icon.
					objectType = dataSource.getType(object);
					id = String.valueOf(dataSource.getId(object));
					// Example: type "Server", id "7", config id "srv", parentId "" give
					// "Server_7_srv_".
					String uniqueNodeId = new StringBuffer().append(objectType).append("_").append(id)
            .append("_").append(nodeId).append(parentId).toString();

					url = null;
					URL actionURL = context.getConfig().getActionURL(action, objectType, id);
					// Without an action URL the node is rendered without a link.
					if (actionURL != null) url = actionURL.add("nodeId", uniqueNodeId).toString();
					// Check if the object is in error and display the error
					status = dataSource.getStatus(object, true);
					// Example: type title "Server" with id "12345" gives "Server(12345)". Ids
					// longer than 20 characters are left out, and the status text is appended
					// after ": " when there is a status.
					StringBuffer tooltips = new StringBuffer(dataSource.getTypeTitle(object));
					String tip = String.valueOf(dataSource.getId(object));
					if (tip.length() <= MAX_ID_LENGTH_TO_DISPLAY) {
				    tooltips.append('(').append(tip).append(')');
					}
					if (status != null) {
				    tooltips.append(": ").append(dataSource.getStatusText(status));
					}

					addNode(objectType, uniqueNodeId, dataSource.getName(object), tooltips.toString(), url, status, expand, child.hasChildren());
					// The config element's children are repeated under each found object, with
					// that object as their parent.
					processCollections(child, object);
		    }
      }
    }
        
    // Make sure the level is decremented both on all return points
    level--;
    dataSource = oldSource;
  }    
  
	/**
	 * Add nodes to the tree
	 * @param node
	 * @param hasChildren
	 */
  protected void addNode(Element node, boolean hasChildren) {
    String attr = node.getAttributeValue("expand");
    addNode(node.getAttributeValue(TCContext.TREE_TYPE),
    node.getAttributeValue(TCContext.TREE_NODE_ID),
    node.getAttributeValue(TCContext.TREE_TITLE),
    node.getAttributeValue(TCContext.TREE_STATUS),
    node.getAttributeValue(TCContext.TREE_URL),
    node.getAttributeValue(TCContext.TREE_STATUS),
    attr == null || Boolean.valueOf(attr).booleanValue(),
    hasChildren);
  }
    
  protected void addNode(String type, String nodeId, String title, String tooltip, String itemURL, String status, boolean expand, boolean hasChildren) {
    // Close all the processed levels
    while (level < oldLevel) {
      oldLevel--;
      closeBranch();
    }
        
    oldLevel++;

    // Add node to the tree JavaScript structure
    data
      .append("data[").append(n++).append("]=new Array( \"").append(escapeScript(nodeId))
      .append("\",\"").append(escapeScript(itemURL)).append("\",\"").append(escapeScript(title)).append("\",")
      .append(level).append(");\n");

    // Add node to the HTML view
    view
      .append("<TR><TD NOWRAP ID=\"target_").append(escapeHtml(nodeId)).append("\">");

    // Indents the row by two non-breaking spaces per level.
    for (int i = 0; i < level; i++) {
      view.append("&nbsp;&nbsp;");
    }
        
    // Add the toggle only for nodes that contain children
    if (hasChildren) {
      view
        .append("<A HREF=\"javascript:toggle('").append(escapeHtml(escapeScript(nodeId))).append("')\"><IMG NAME=\"toggle_").append(escapeHtml(nodeId))
        .append("\" SRC=\"").append(contextPath).append("/images/base/tree_")
		.append(expand ? "open" : "closed").append(".gif\" WIDTH=16 HEIGHT=16 BORDER=0 ALT=\"Click to ")
		.append(expand ? "collapse" : "expand").append("\"></A>");
    }
    else {
      view.append("<IMG SRC=\"").append(contextPath).append("/images/base/a.gif\" WIDTH=16 HEIGHT=16 ALT=\"\">");  	  
    }

    if (null != itemURL) {
      view
        .append("<A TARGET=\"").append(target).append("\" HREF=\"").append(escapeHtml(itemURL)).append("\" TITLE=\"").append(escapeHtml(tooltip)).append("\">");
    }
    
		view
		  .append("<IMG SRC=\"").append(contextPath).append("/images/").append(type == null ? "base/tree_default" : type);
    if (status != null) {
		view.append('_').append(status);
    }
    view
	    .append(".gif\" WIDTH=16 HEIGHT=16 BORDER=0 ALT=\"").append(escapeHtml(tooltip)).append("\" HSPACE=2 ALIGN=TOP>")
	    .append(escapeHtml(title))
        .append(null != itemURL ? "</A>" : "");
        
    view
    	.append("</TD></TR>\n<TR><TD><IMG SRC=\"").append(contextPath).append("/images/base/tree_separator.gif\" ")
	    .append("WIDTH=\"100%\" HEIGHT=1 ALT=\"\">");
        
    if (hasChildren) {
      view.append("<DIV ID=\"branch_").append(escapeHtml(nodeId)).append('"');
          // Collapsed branches are written hidden, and the toggle image shows "closed".
          if (!expand) view.append(" STYLE=\"display:none\"");
          view.append("><TABLE WIDTH=\"100%\" CELLPADDING=0 CELLSPACING=0 BORDER=0>\n");
    }
    else {
      // A leaf opens no branch, so the increment above is undone and oldLevel again equals the
      // number of open branches.
      oldLevel--;
      view.append("</TD></TR>\n");
    }
  }
  
    static String escapeHtml(String s) {
        // String.valueOf turns a null argument into the text "null". The result is safe inside
        // double- or single-quoted HTML attributes and text.
        String value = String.valueOf(s);
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeScript(String s) {
        // Makes the text usable inside single- or double-quoted JavaScript strings. Angle brackets
        // and ampersands become hex escapes, so the text cannot form markup such as a closing
        // script tag. A null argument becomes "null".
        String value = String.valueOf(s);
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                case '&': sb.append("\\x26"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Close the branch
     */
    void closeBranch() {
        // Closes the DIV and table opened by addNode for a node with children, plus the row
        // holding them.
        view.append("</TABLE></DIV></TD></TR>\n");
    }

    /**
     * Close all the nodes in that branch
     */
    void closeAll() {
        // Close all the processed levels
        while (oldLevel-- > 0) {
            // Ends with oldLevel at -1, so later calls append nothing.
            closeBranch();
        }
    }
    
    /**
     * Get the Tree data
     * @return data the data for the tree
     */
    public StringBuffer getData() {
        // Only call this after all nodes have been added, because it closes the open branches in
        // view. getView does the same, and whichever is called second finds nothing left to close.
        closeAll();
        return data;
    }
    
    /**
     * Get the Tree view
     * @return view the view for the tree
     */
    public StringBuffer getView() {
        closeAll();
        return view;
    }
    
}
