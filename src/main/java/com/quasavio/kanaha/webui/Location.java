package com.quasavio.kanaha.webui;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.util.Iterator;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Per-request view of the current page configuration and node identifiers. It lazily caches the
 * resolved objects and builds URLs, HTML shortcuts and session messages.
 */
public class Location {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n"
			+ "5724-F75\n"
			+ "(C) Copyright Acme Corp.  2003\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Derived from the class name so the attribute key stays unique to this class.
	 */
	public static final String LOCATION = Location.class.getName();

	/**
	 * Tree node parameter name
	 */
	public static final String PARENT_NODE_ID = "parentNodeId";
	public static final String NODE_ID = "nodeId";
	public static final String PAGE_ID = "pageId";
	public static final String ACTION_ID = "actionId";
	public static final String VIEW_ID = "viewId";

	/**
	 * Session message attribute names
	 */
	public static final String ERROR_MESSAGE = "tcErrorMessage";
	public static final String MESSAGE = "tcMessage";

	/**
	 * Thinkontrol context.
	 */
	protected TCContext context = null;

	/**
	 * HTTP servlet request.
	 */
	protected HttpServletRequest request = null;

	/**
	 * Location configuration document.
	 */
	protected Element config = null;

	/**
	 * Current data source.
	 */
	protected UIDataSource dataSource = null;

	/**
	 * Current object.
	 */
	protected Object currentObject = null;

	/**
	 * Parent object.
	 */
	protected Object parentObject = null;

	/**
	 * Current node identifier.
	 */
	protected String nodeId = null;

	/**
	 * Parent node identifier.
	 */
	protected String parentNodeId = null;

	/**
	 * Limit for 10 messages per sec.
	 */
	protected final static long TEN_MESSAGES_PER_SECOND_MAX = 100;

	/**
	 * Modulus to crop a few last digits.
	 */
	protected final static long CROP_A_FEW_LAST_DIGITS = 0x100000;

	/**
	 * Parts of node id.
	 */
	private static final int NODE_ID_PARTS = 4;

	/**
	 * Object type node id index.
	 */
	public static final int NODE_ID_PART_TYPE = 0;

	/**
	 * Object id node id index.
	 */
	public static final int NODE_ID_PART_OBJECT_ID = 1;

	/**
	 * Collection node id index.
	 */
	public static final int NODE_ID_PART_COLLECTION = 2;

	/**
	 * Parent id node id index.
	 */
	public static final int NODE_ID_PART_PARENT_ID = 3;

	/**
	 * Package-private constructor.
	 * 
	 * @param request HTTP servlet request
	 * @param context Thinkontrol context
	 * @throws IllegalStateException in case page or action configuration is not found
	 * @throws SecurityException in case user does not have access
	 */
	Location(HttpServletRequest request, TCContext context)
			throws IllegalStateException, SecurityException {
		// Configuration lookup and the access check run before any field is assigned. A missing
		// configuration throws IllegalStateException, and a failed constraint throws
		// SecurityException.
		config = context.findPageConfig(request);
		if (config == null)
			throw new IllegalStateException();
		if (!UIConfig.checkAuthConstraint(config, context.getUser()))
			throw new SecurityException();
		this.context = context;
		this.request = request;
		// A request attribute takes precedence over a parameter of the same name. Either node
		// identifier may be null.
		nodeId = RequestHelper.getRequestAttributeOrParam(NODE_ID, request);
		parentNodeId = RequestHelper.getRequestAttributeOrParam(
				PARENT_NODE_ID, request);
	}

	/**
	 * Returns Thinkontrol context.
	 * 
	 * @return Thinkontrol context
	 */
	public TCContext getContext() {
		return context;
	}

	/**
	 * Returns page / action configuration element.
	 * 
	 * @return configuration element
	 */
	public Element getConfig() {
		return config;
	}

	/**
	 * Returns HTTP servlet request.
	 * 
	 * @return HTTP servlet request
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * Returns URL used to access current object page/location.
	 * 
	 * @return URL used to access current object page/location
	 */
	public URL getCurrentURL() {
		return addContextPath(context.getConfig().getPageURL(config).add(NODE_ID, nodeId));
	}

	/**
	 * Returns node identifier.
	 * 
	 * @return node identifier in form objectType + "_" + objectId + "_"
	 * (e.g. "server_1234_")
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * Specifies node identifier.
	 * Drops cached object reference.
	 * 
	 * @param nodeId identifier in form objectType + "_" + objectId + "_"
	 * (e.g. "server_1234_")
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
		// Only the object cache is cleared. A dataSource already resolved is kept.
		currentObject = null;
	}

	/**
	 * Returns parent node identifier.
	 * 
	 * @return parent node identifier in form objectType + "_" + objectId + "_"
	 * (e.g. "server_1234_")
	 */
	public String getParentNodeId() {
		return parentNodeId;
	}

	/**
	 * Specifies parent node identifier.
	 * Drops cached parent object reference.
	 * 
	 * @param nodeId identifier in form objectType + "_" + objectId + "_"
	 * (e.g. "server_1234_")
	 */
	public void setParentNodeId(String nodeId) {
		parentNodeId = nodeId;
		parentObject = null;
	}

	/**
	 * Returns current data source.
	 * 
	 * @return current data source
	 */
	public UIDataSource getDataSource() {
		// Called for its side effect: the first successful resolution of the current node sets
		// dataSource.
		getObject();
		return dataSource;
	}

	/**
	 * Returns view action URL.
	 * 
	 * @param object object to build view action URL for
	 * @return view action URL
	 */
	public URL getViewURL(Object object) {
		return getActionURL("view", object);
	}

	/**
	 * Returns edit action URL.
	 * 
	 * @param object object to build edit action URL for
	 * @return edit action URL
	 */
	public URL getEditURL(Object object) {
		return getActionURL("edit", object);
	}

	/**
	 * Returns delete action URL.
	 * 
	 * @param object object to build delete action URL for
	 * @return delete action URL
	 */
	public URL getDeleteURL(Object object) {
		return getActionURL("delete", object);
	}

	/**
	 * Returns URL to perform specified action with the object.
	 * 
	 * @param action action to build URL for
	 * @param object object to build URL for
	 * @return action URL or null if action is not configured
	 * for objects of specified type
	 */
	public URL getActionURL(String action, Object object) {
		UIDataSource d = context.getDataSource(object);
		return d == null ? null : getActionURL(action, d.getType(object), d.getId(object));
	}

	/**
	 * Returns URL to perform specified action with the object.
	 * 
	 * @param action action to build URL for
	 * @param objectType object type
	 * @param objectId object identifier
	 * @return action URL or null if action is not configured
	 * for objects of specified type
	 */
	public URL getActionURL(String action, String objectType, Object objectId) {
		// The current type comes from the object-type attribute of the page configuration's parent
		// element. A null objectType defaults to it.
		String currentType = config.getParent().getAttributeValue("object-type");
		if (objectType == null)
			objectType = currentType;
		boolean sameType = action != null && currentType != null && currentType.equals(objectType);
		URL url = null;
		// When the current page itself implements the action for this type, its own URL is reused
		// instead of the globally configured action URL.
		if (sameType)	//	try to find current action configuration
			for (Iterator i = config.getChildren("implements").iterator(); i.hasNext();)
				if (action.equals(((Element)i.next()).getAttributeValue("action"))) {
					url = context.getConfig().getPageURL(config);
					break;
				}
		if (url == null)
			url = context.getConfig().getActionURL(action, objectType);
		if (url == null)
			return null;
		url.add(ACTION_ID, action);
		// For the same type the target replaces the current node, for example type "server" and id
		// 1234 give "server_1234_". A null id keeps the current node. For another type the current
		// node is passed as the parent.
		if (sameType)
			url.add(NODE_ID, objectId == null ? nodeId : (objectType + '_' + objectId + '_'));
		else {
			url.add(PARENT_NODE_ID, nodeId);
			if (objectType != null && objectId != null)
				url.add(NODE_ID, objectType + '_' + objectId + '_');
		}
		return addContextPath(url);
	}
	
	/**
	 * Prefixes the URL with the request context path unless it already has it.
	 */
	private URL addContextPath(URL url) {
		String contextPath = request.getContextPath();
		// An empty context path, or a URL that already starts with it, is returned unchanged,
		// which prevents a double prefix. For context "/tc", "/page.jsp" becomes "/tc/page.jsp".
		return (contextPath.length() == 0 || url.toString().startsWith(contextPath)) ? url : new URL(request.getContextPath() + url.toString());
	}

	/**
	 * Returns URL to perform specified action with the object
	 * represented by the location.
	 * 
	 * @param action action to build URL for
	 * @return action URL or null if action is not configured
	 * for objects of specified type
	 */
	public URL getActionURL(String action) {
		// Requires a non-null nodeId. Nodes starting with "node_0_" are collection nodes: their
		// third part names the tree collection whose "page" attribute supplies the URL.
		String[] nodeIdParts = splitNodeId(nodeId);
		URL url = null;
		if (nodeId.startsWith("node_0_")) {
			Element collection = context.getConfig().getTreeCollectionConfig(nodeIdParts[NODE_ID_PART_COLLECTION]);
			if (collection != null) {
				String uri = collection.getAttributeValue("page");
				if (uri != null) {
					Element element = context.getConfig().findItemByURI(uri);
					if (element != null)
						url = context.getConfig().getPageURL(element);
				}
			}
		}
		else
			url = context.getConfig().getActionURL(action, nodeIdParts[NODE_ID_PART_TYPE]);
		if (url != null)
			url.add(NODE_ID, nodeId).add(ACTION_ID, action);
		return url == null ? null : addContextPath(url);
	}

	/**
	 * Returns object by node identifier.
	 * 
	 * @return object or null
	 */
	public Object getObject() {
		// Only a non-null result is cached, so a missing object is looked up again on every call.
		if (currentObject == null && nodeId != null)
			currentObject = findObjectByNodeId(nodeId, true);
		return currentObject;
	}

	/**
	 * Returns parent object.
	 * 
	 * @return parent object or null
	 */
	public Object getParentObject() {
		if (parentObject == null) {
			// Without an explicit parent, it is derived from the four-part form
			// type_id_collection_parentId. For "item_5_items_1234", where the "items" collection's
			// parent has object-type "server", parentNodeId becomes "server_1234_" and stays set.
			if (parentNodeId == null && nodeId != null) {
				int p1 = nodeId.indexOf('_');
				if (p1 == -1)
					return null;
				p1 = nodeId.indexOf('_', p1 + 1);
				if (p1 == -1)
					return null;
				int p2 = nodeId.indexOf('_', p1 + 1);
				if (p2 == -1)
					return null;
				Element treeConfig = context.getConfig().getTreeCollectionConfig(nodeId.substring(p1 + 1, p2));
				if (treeConfig != null) {
					String type = treeConfig.getParent().getAttributeValue("object-type");
					if (type != null)
						parentNodeId = type + '_' + nodeId.substring(p2 + 1) + '_';
				}
			}
			if (parentNodeId != null)
				parentObject = findObjectByNodeId(parentNodeId);
		}
		return parentObject;
	}

	/**
	 * Returns object by node identifier.
	 * 
	 * @param nodeId node identifier
	 * @return object or null if node id could not be parsed or corresponing
	 * object is not found
	 */
	public Object findObjectByNodeId(String nodeId) {
		return findObjectByNodeId(nodeId, false);
	}

	/**
	 * Protected object retrieval method.
	 * 
	 * @param nodeId node identifier
	 * @param updateDataSource flag indicating that data source should be updated
	 * @return object or null if node id could not be parsed
	 * or corresponing object is not found
	 */
	protected Object findObjectByNodeId(String nodeId, boolean updateDataSource) {
		if (nodeId != null) {
			// The type is the text before the first underscore, and the id lies between the first
			// and second underscores. With no underscore, a single one, or the type "node", the
			// result is null.
			int p1 = nodeId.indexOf('_');
			if (p1 != -1) {
				int p2 = nodeId.indexOf('_', p1 + 1);
				if (p2 == -1)
					return null;
				String objectType = nodeId.substring(0, p1);
				if ("node".equals(objectType))
					return null;
				// The cached data source is reused when it supports the type. Only the first
				// lookup made with updateDataSource set stores one.
				UIDataSource d = dataSource != null && dataSource.supports(objectType) ? dataSource
						: context.getDataSource(objectType);
				if (dataSource == null && updateDataSource)
					dataSource = d;
				return d.findObject(objectType, nodeId.substring(p1 + 1, p2));
			}
		}
		return null;
	}

	/**
	 * Returns object shortcut.
	 * 
	 * @param object object to get shortcut for
	 * @return shortcut string
	 */
	public String toHTML(Object object) {
		return toHTML("view", object);
	}

	/**
	 * Returns object shortcut.
	 * 
	 * @param action action to retrieve shortcut for
	 * @param object object to get shortcut for
	 * @return shortcut string
	 */
	public String toHTML(String action, Object object) {
		return toHTML(action, object, false);
	}

	/**
	 * Returns object shortcut.
	 * 
	 * @param action action to retrieve shortcut for
	 * @param object object to get shortcut for
	 * @return shortcut string
	 */
	public String toHTML(String action, Object object, boolean bulk) {
		return toHTML(action, object, null, bulk);
	}

	/**
	 * Returns object shortcut.
	 * 
	 * @param action action to retrieve shortcut for
	 * @param object object to get shortcut for
	 * @return shortcut string
	 */
	public String toHTML(String action, Object object, String name, boolean bulk) {
		// Returns an empty string for a null object or when no data source handles it. The icon
		// path is /images/<type>[_<status>].gif. A null action links to the current page, and a
		// supplied name is inserted as given while the description is escaped.
		if (object == null)
			return "";
		UIDataSource d = dataSource != null && dataSource.supports(object) ? dataSource
				: context.getDataSource(object);
		if (d == null)
			return "";
		String type = d.getType(object);
		String status = d.getStatus(object, bulk);
		String tooltip = d.getDescription(object);
		StringBuffer sb = new StringBuffer("<A HREF=\"").append(
				action == null ? getCurrentURL() : getActionURL(action, object)).append("\"").append(" TITLE=\"").append(
				TreeBuilder.escapeHtml(tooltip)).append("\"><IMG SRC=\"").append(request.getContextPath())
				.append("/images/").append(type);
		if (status != null)
			sb.append('_').append(status);
		sb.append(".gif\" ALT=\"").append(TreeBuilder.escapeHtml(tooltip)).append(
				"\" WIDTH=16 HEIGHT=16 ALIGN=TOP BORDER=0 HSPACE=2>").append(name == null ? TreeBuilder.escapeHtml(d.getName(object)) : name)
				.append("</A>");
		return sb.toString();
	}

	/**
	 * Returns icon.
	 * 
	 * @param action action to retrieve shortcut for
	 * @param text alt text
	 * @return icon string
	 */
	public String getIcon(String action, String text) {
		// Both action and text are inserted as given. The image path is
		// /images/base/icon_<action>.gif under the context path.
		return new StringBuffer().append("<IMG SRC=\"")
				.append(request.getContextPath()).append(
						"/images/base/icon_").append(action).append(".gif\"")
				.append(" HEIGHT=16 WIDTH=16 ").append(
						"HSPACE=2 ALIGN=TOP BORDER=0 ALT=\"").append(text)
				.append("\">").toString();
	}

	/**
	 * Protected method to post message to screen.
	 * 
	 * @param type message type - ERROR_MESSAGE or MESSAGE
	 * @param text message
	 */
	protected void postMessage(String type, String text) {
		// Creates a session if none exists. Messages accumulate under the attribute, joined by
		// <BR>, until something removes it.
		String oldText = (String) request.getSession().getAttribute(type);
		request.getSession().setAttribute(type,
				new StringBuffer().append(oldText == null ? "" : oldText + "<BR>").append(text).toString());
	}

	/**
	 * Appends message 
	 * to session MESSAGE session variable.
	 * 
	 * @param text message
	 */
	public void postMessage(String text) {
		postMessage(MESSAGE, text);
	}

	/**
	 * Appends message 
	 * to session ERROR_MESSAGE session variable.
	 * 
	 * @param text message
	 */
	public void postErrorMessage(String text) {
		postMessage(ERROR_MESSAGE, new StringBuffer().append("<B>").append(text)
				.append("</B>").toString());
	}

	/**
	 * Appends exception from message 
	 * to session ERROR_MESSAGE session variable.
	 * This method is intended for pages.
	 * 
	 * @param exception exception
	 */
	public void postException(Throwable exception) {
		// The message is shown in bold. For a system exception the nested exception's message is
		// added on the next line.
		String m = new StringBuffer().append("<B>").append(exception.getMessage()).append("</B>").toString();
		if (exception instanceof KanahaSystemException) {
			Throwable ne = ((KanahaSystemException)exception).getNestedException();
			
			if (ne != null) {
				m = new StringBuffer().append(m).append("<BR>").append(ne.getMessage()).toString();
			}
		}
		postMessage(ERROR_MESSAGE, m);
	}

	/**
	 * Appends exception from message 
	 * to session ERROR_MESSAGE session variable.
	 * This method is intended for controller servlet and adapters.
	 * 
	 * @param log logger
	 * @param exception exception
	 */
	public void postException(Logger log, Throwable exception) {
		// Other throwables are wrapped as an unexpected UI error, keeping their message when
		// present. The cast below relies on UIException being a KanahaException.
		if (!(exception instanceof KanahaException)) {
			if (exception.getMessage() == null)
				exception = new UIException(ErrorCode.uiUnexpectedUIError, exception);
			else
				exception = new UIException(ErrorCode.uiUnexpectedUIError, exception.getMessage(), exception);
		}
		postException(log, ((KanahaException)exception).getErrorCode(), exception);
	}

	/**
	 * Appends exception from message 
	 * to session ERROR_MESSAGE session variable.
	 * This method is intended for controller servlet and adapters.
	 * 
	 * @param log logger
	 * @param code error code to use if exception is not a KanahaException
	 * @param exception exception
	 */
	public void postException(Logger log, ErrorCode code, Throwable exception) {
		// Tenths of a second modulo 0x100000 (1,048,576), so ids repeat about every 29 hours and
		// match within the same tenth. For millis 1,000,000,000,000: 10,000,000,000 mod 1,048,576
		// = 779,264, giving "UI779264".
		String problemId = new StringBuffer().append("UI").append(System.currentTimeMillis() / TEN_MESSAGES_PER_SECOND_MAX % CROP_A_FEW_LAST_DIGITS).toString();
		log.error(new StringBuffer().append("UI Exception [")
				.append(problemId).append( "], user=").append(
						context.getUser().getName()).toString());
		String message = exception.getMessage();
		if (exception instanceof KanahaException) {
			KanahaException kEx = (KanahaException) exception;
			
			// For a remote EJB failure carrying a nested exception, the nested message is shown
			// instead of the wrapper's.
			if (kEx.getErrorCode().getCode() == ErrorCode.ejbRemoteException.getCode()
					&& kEx.getNestedException() != null) {
				message = kEx.getNestedException().getMessage();
			}
		} else {
			// Wrapping makes the log string available, using the caller's code.
			exception = new UIException(code, exception);
		}
		log.error(((KanahaException) exception).getLogString());
		if (message != null) {
			// Only the first line is shown to the user. A message made only of line breaks has no
			// token and is posted unchanged.
			StringTokenizer st = new StringTokenizer(message, "\r\n");
			if (st.hasMoreTokens())
				message = st.nextToken();
			postErrorMessage(message);
		}
		// The problem id is always posted, even without a message, so the user can quote the id
		// that the log entry carries.
		postErrorMessage(new StringBuffer().append("(Problem ID: ").append(problemId).append(")").toString());
	}

	/**
	 * Converts node identifier into string array.
	 * 
	 * @param nodeId node identifier
	 * @return string array with 4 string
	 */
	public static String[] splitNodeId(String nodeId) {
		// Missing parts stay null and tokens beyond four are ignored. Consecutive underscores
		// count as one, so "server_1234_" gives {"server", "1234", null, null}.
		String[] split = new String[NODE_ID_PARTS];
		StringTokenizer st = new StringTokenizer(nodeId, "_");
		for (int i = 0; i < NODE_ID_PARTS && st.hasMoreTokens(); i++)
			split[i] = st.nextToken();
		return split;
	}
}
