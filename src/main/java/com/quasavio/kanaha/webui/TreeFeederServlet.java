/*
 * Builds an HTML page whose script holds a JavaScript array of tctn entries, one per tree node,
 * for the node named by the request's nodeId. The value "root" selects the tree configuration for
 * pageId; any other value is split and its third part selects a collection configuration. An
 * anonymous object then walks that configuration's "collection" elements recursively. Each element
 * either emits one grouping node, or asks a data source for objects and emits one node per object.
 * The walk shares a depth counter and a cached data source across recursive calls, and restores
 * both on return. HEADER is printed before the walk and FOOTER after it.
 */
package com.quasavio.kanaha.webui;

import com.quasavio.kanaha.datacentermodel.util.FinderHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Element;

public class TreeFeederServlet extends HttpServlet {
	
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of Acme Vendor\n" +
		"5724-F75\n" +
		"(C) Copyright Acme Vendor  2003\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	/**
	 * Defines the tctn constructor and opens the data array; each entry printed later ends with
	 * "),", and FOOTER closes the array.
	 */
	private static final String HEADER = 
		"<HTML>\n" + 
		"<HEAD>\n" +
		"<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n" + 
		"<META HTTP-EQUIV=\"Cache-control\" CONTENT=\"no-cache\">\n" + 
		"<META HTTP-EQUIV=\"Expires\" CONTENT=\"1\">\n" + 
		"<TITLE></TITLE>\n" + 
		"<SCRIPT LANGUAGE=\"JavaScript\">\n" + 
		"<!--\n" + 
		"function tctn(id,name,icon,description,hasChildren,hierarchyLevel,viewAction,properties){\n" + 
		"this.id=id;\n" + 
		"this.name=name;\n" + 
		"this.icon=icon;\n" + 
		"this.description=description;\n" + 
		"this.hasChildren=hasChildren;\n" + 
		"this.hierarchyLevel=hierarchyLevel;\n" + 
		"this.viewAction=viewAction;\n" + 
		"this.properties=properties;\n" + 
		"}\n" + 
		"var data = [\n";

	private static final String FOOTER = 
		"];\n" + 
		"// -->\n" + 
		"</SCRIPT>\n" + 
		"</HEAD>\n" + 
		"<BODY></BODY>\n" + 
		"</HTML>\n";


	/**
	 * Prefix for grouping-node ids, followed by the collection id plus "_" and the parent id;
	 * collection "servers" under parent id 42 gives "node_0_servers_42", and a null parent id
	 * gives "node_0_servers_null".
	 */
	public static final String DEFAULT_NODE = "node_0_";

	protected static final int MAX_ID_LENGTH_TO_DISPLAY = 20;

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {			
		final Location location = (Location)req.getAttribute(Location.LOCATION);
		final TCContext tcContext = (TCContext)req.getSession().getAttribute(TCContext.TCCONTEXT);
		final UIConfig uiConfig = tcContext.getConfig(); 

		final PrintWriter pw = res.getWriter();
		
		res.setContentType("text/html");
		
		pw.print(HEADER);
		final String originalNodeId = req.getParameter("nodeId");
		Element e = null;
		if ("root".equals(originalNodeId)) {
			e = uiConfig.getTreeConfig(req.getParameter("pageId"));
		}
		else {
			final String[] nodeIdParts = Location.splitNodeId(originalNodeId);
			e = uiConfig.getTreeCollectionConfig(nodeIdParts[2]);
		}
		// walks the tree configuration recursively and emits one tctn entry per node
		new Object() {
			// Each processCollections call raises this on entry and lowers it on exit, so nodes
			// from the first call are printed at level 1.
			private int level = 0;
			private UIDataSource dataSource = null;
	
			// Substitutes the location's object only for a missing parent on the first level, and
			// only when a nodeId was sent and a location exists; otherwise the parent comes back
			// unchanged.
			private Object fetchParent(Object parent) {
				if (parent == null && level == 1 && originalNodeId != null && location != null) {
					parent = location.getObject();
				}
				return parent;
			}
	
			// Keeps the cached data source while it supports the object and looks up a new one
			// otherwise; returns null for a null object or when no data source is found.
			private Object getId(Object o) {		
				if (o != null) {	
					if (dataSource == null || !dataSource.supports(o)) {
						dataSource = tcContext.getDataSource(o);
					}
					if (dataSource != null) {
						return dataSource.getId(o);
					}
				}
				return null;
			}
			private void print(
				String nodeId, 
				String title, 
				String iconName, 
				String description, 
				boolean hasChildren, 
				boolean expand, 
				String viewAction, 
				Object[][] properties
		    ) 
		    {
				pw.print("new tctn('");
				pw.print(nodeId);
				pw.print("','");
				pw.print(JavaScriptHelper.escape(title)); // need to escape the name
				pw.print("','");
				pw.print(iconName == null ? "base/tree_default" : iconName);
				pw.print("','");
				pw.print(JavaScriptHelper.escape(description));
				pw.print("',");
				// Encodes the child state: 1 means it has children and is expanded, -1 means it
				// has children and is collapsed, 0 means a leaf.
				pw.print(hasChildren ? expand ? 1 : -1 : 0);
				pw.print(',');
				pw.print(level);
				pw.print(",'");
				if (viewAction != null) {
					pw.print(viewAction);
				}
				pw.print('\'');
				// Property names are printed raw as object-literal keys, while values are escaped;
				// a null value becomes ''.
				if (properties != null) {
					pw.print(",{");
					for (int i = 0; i < properties.length; i++) {
						if (i > 0) {
							pw.print(',');
						}
						pw.print(properties[i][0]);
						pw.print(":'");
						if (properties[i][1] != null) {
							pw.print(JavaScriptHelper.escape(properties[i][1].toString()));
						}
						pw.print('\'');
					}
					pw.print('}');
				}
				pw.println("),");
		    }
	
			private void processCollections(Element treeConfig, Object parent) {
				if (treeConfig == null) {
					return;
				}
				
				// The loop below replaces dataSource with the source for each collection's object
				// type, so the caller's source is saved here and restored at the end.
				UIDataSource oldSource = dataSource;
				level++;
				
				Object parentId = getId(parent);
				
				
				Iterator collections = treeConfig.getChildren("collection").iterator();
				while (collections.hasNext()) {			
					Element collection = (Element)collections.next();
					boolean hasChildren = collection.hasChildren();
					String collectionId = new StringBuffer().append(collection.getAttributeValue("id")).append("_").toString();
					String collectionTitle = collection.getAttributeValue("title");
					String postedType = collection.getAttributeValue("object-type");
					String realType = null;
					String expandAttribute = collection.getAttributeValue("expand");
					// Expand defaults to true when the attribute is absent; any value other than a
					// case-insensitive "true" turns it off.
					boolean expand = expandAttribute == null || Boolean.valueOf(expandAttribute).booleanValue();
					
					if (postedType == null) {
						String nodeId = null;
						if (parent == null && Boolean.valueOf(collection.getAttributeValue("use-parent")).booleanValue()) {
							// The replaced parent and parentId stay in effect for the later
							// sibling collections in this loop, not just this one.
							parent = fetchParent(parent);
							parentId = getId(parent);
						}
						nodeId = new StringBuffer()
							.append(DEFAULT_NODE)
							.append(collectionId)
							.append(parentId).toString();
						// The node gets the "view" action only when the collection carries the
						// UIConfig.COLLECTION_URI attribute.
						print(
							nodeId, 
							collectionTitle, 
							collection.getAttributeValue("icon"), 
							"", 
							hasChildren, 
							expand, 
							collection.getAttributeValue(UIConfig.COLLECTION_URI) == null ? null : "view", 
							null
						);
	
						if (expand) {
							processCollections(collection, parent);
						}
						continue;
					}
					
					Object parentProperty = null;
					String finderName = null;
					String action = collection.getAttributeValue("action");
					String icon = collection.getAttributeValue("icon");
					String labelProperty = collection.getAttributeValue("label-property");
					String parentAttrType = collection.getAttributeValue("use-parent-attr");
					// Picks the argument passed to the finder: the parent's id, the parent object,
					// the session user, or the user's customer id.
					if (parentAttrType != null) {
						if ("id".equals(parentAttrType)) {
							if (parent == null) {
								parent = fetchParent(parent);
								parentId = getId(parent);
							}
							parentProperty = parentId;
						}
						else if ("parent".equals(parentAttrType)) {
							if (parent == null) {
								parent = fetchParent(parent);
							}
							parentProperty = parent;
						}
						else if ("user".equals(parentAttrType)) {
							parentProperty = tcContext.getUser();
						}
						else if ("user.customerId".equals(parentAttrType)) {
							int customerId = tcContext.getUser().getCustomerId();
							// A customer id of zero or less is passed as -1.
							if (customerId > 0) {
								parentProperty = new Integer(customerId);
							}
							else {
								parentProperty = new Integer(-1);
							}
						}
					}
	
					finderName = collection.getAttributeValue("finder");
					dataSource = tcContext.getDataSource(postedType);
					Collection objects = null;
					// "same-object" skips the data source and lists just the parent property,
					// which may be null.
					if ("same-object".equals(finderName)) {
						objects = new ArrayList();
						objects.add(parentProperty);
					}
					else {
						objects = dataSource.findObjects(postedType, finderName, parentProperty);
					}			
					for (Iterator i = objects.iterator(); i.hasNext(); ) {
						Object o = i.next();
						realType = dataSource.getType(o);
						String id = String.valueOf(dataSource.getId(o));
						// Object node ids join type, id, collection id and parent id; type
						// "server", id 7, collection "hosts" and parent id 42 give
						// "server_7_hosts_42".
						String nodeId = new StringBuffer()
							.append(realType)
							.append("_")
							.append(id)
							.append("_")
							.append(collectionId)
							.append(parentId).toString();
						String status = dataSource.getStatus(o, true);
						Object[][] properties = null;
						// Each get-property child adds one name/value pair, read from the object
						// with FinderHelper.
						Collection c = collection.getChildren("get-property");
						if (c != null && c.size() > 0) {
							properties = new Object[c.size()][];
							Iterator j = c.iterator();
							int k = 0;
							while (j.hasNext()) {
								Element e = (Element)j.next();
								String name = e.getAttributeValue("name");
								properties[k] = new Object[] {
									name,
									FinderHelper.getObjectProperty(o, name)
								};
								k++;
							}
						}		    
						// The label is the collection title if set, else the label-property value,
						// else the data source's name. The icon is the explicit icon if set, else
						// the type alone, else type, "_" and status.
						print(
							nodeId, 
							collectionTitle == null ? 
									labelProperty == null ? dataSource.getName(o) :
										String.valueOf((Object) FinderHelper.getObjectProperty(o, labelProperty))
									: collectionTitle, 
							icon == null ? status == null ? realType :
										new StringBuffer()
											.append(realType)
											.append('_')
											.append(status).toString() : icon,
							dataSource.getDescription(o), 
							hasChildren, 
							expand, 
							action, 
							properties
						);
						
						// Recurses into the same collection element with this object as the new
						// parent.
						if (expand) {
							processCollections(collection, o);
						}
					}
				}
				// Undoes this call's level increment and cache change, so the caller's depth and
				// data source are intact.
				level--;
				dataSource = oldSource;
			}
		}.processCollections(e, null);
		
		// Closes the array and the page after the walk has printed every entry.
		pw.print(FOOTER);
	}
}
