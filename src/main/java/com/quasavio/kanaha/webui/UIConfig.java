package com.quasavio.kanaha.webui;

import com.quasavio.kanaha.util.SAXEntityResolver;
import com.quasavio.kanaha.util.XmlSetting;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.users.User;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;

import javax.servlet.ServletContext;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Web UI Configuration.
 * Parse configuration XML and provides a common access to all UI configuration settings.
 */
public class UIConfig {

    public final static String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    static Class webuiClass;

    /**
     * The class is resolved once and cached in webuiClass. If it cannot be loaded, classForName
     * raises NoClassDefFoundError during class initialization.
     */
    private static Logger log = Logger.getLogger(((webuiClass == null) ? (webuiClass = classForName("com.quasavio.kanaha.webui.UIConfig")) : webuiClass).getName());

    public static final String CONFIG_PARAM = "tc-ui-config";
    public static final String CONFIG_UPDATE_PARAM = "tc-ui-config-update";

    public static final String SECURITY_PARAM = "tc-ui-security-disabled";

    public static final String CONFIGURATIONS = "configurations";
    public static final String CONFIGURATION = "configuration";
    public static final String CONFIGURATION_ID = "id";
    public static final String CONFIGURATION_TITLE = "title";
    public static final String CONFIGURATION_MODULE = "module";
    public static final String CONFIGURATION_MODULE_ID = "id";

    public static final String INCLUDE = "include";
    public static final String INCLUDE_FILE = "file";
    public static final String INCLUDE_MODULE = "module";

    public static final String PAGE_GROUPS = "page-groups";
    public static final String GROUP = "group";
    public static final String GROUP_ID = "id";
    public static final String GROUP_OBJECT_TYPE = "object-type";
    public static final String GROUP_STYLE = "tab-style";
    public static final String GROUP_BACK_BUTTON = "back-button";

    public static final String PAGE = "page";
    public static final String PAGE_ID = "id";
    public static final String PAGE_TITLE = "title";
    public static final String PAGE_TAB = "tab";
    public static final String PAGE_TAB_TITLE = "title";
    public static final String PAGE_TAB_DESC = "desc";
    public static final String PAGE_TAB_STYLE = "style";
    public static final String PAGE_TAB_ICON = "icon";
    public static final String PAGE_DESC = "desc";
    public static final String PAGE_VIEW_SCOPE = "view-scope";
    public static final String PAGE_OBJECT_REQUIRED = "object-required";
    public static final String PAGE_REFRESH_CONTROL = "refresh-control";
    public static final String PAGE_URI = "uri";
    public static final String PAGE_URI_PARAMS = "params";
    public static final String PAGE_IMPLEMENTS = "implements";
    public static final String PAGE_IMPLEMENTS_ACTION = "action";

    public static final String ACTION_VIEW = "view";
    public static final String ACTION_ADD = "add";
    public static final String ACTION_EDIT = "edit";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_MAINTENANCE = "maintenance";

    public static final String PARAMETERS = "parameters";
    public static final String PARAMETERS_IDS = "copy-ids";
    public static final String PARAMETERS_ALL = "copy-all";
    public static final String PARAMETER_NAME = "name";
    public static final String ALL_PARAMS = "allParams";

    public static final String PAGE_BUTTON = "button";
    public static final String BUTTON_ACTION = "action";
    public static final String BUTTON_TITLE = "title";
    public static final String BUTTON_TYPE = "object-type";
    public static final String BUTTON_ICON = "icon";
    public static final String BUTTON_CONFIRM = "confirm";
    public static final String BUTTON_PARAMS = "params";
    public static final String BUTTON_POPUP = "popup";
    public static final String BUTTON_POPUP_WIDTH = "popup-width";
    public static final String BUTTON_POPUP_HEIGHT = "popup-height";

    public static final String MENU = "menu";
    public static final String MENU_TITLE = "title";
    public static final String MENU_ITEM = "item";
    public static final String MENU_ITEM_TITLE = "title";
    public static final String MENU_ITEM_DESC = "desc";
    public static final String MENU_ITEM_TYPE = "object-type";
    public static final String MENU_ITEM_ACTION = "action";
    public static final String MENU_ITEM_ICON = "icon";
    public static final String MENU_ITEM_CONFIRM = "confirm";
    public static final String MENU_ITEM_PARAMS = "params";
    public static final String MENU_ITEM_ONCLICK = "onclick";
    public static final String MENU_ITEM_POPUP = "popup";

    public static final String STATUS_CONSTRAINT = "status-constraint";
    public static final String CONSTRAINT_TYPE = "type";
    public static final String CONSTRAINT_TYPE_REQUIRED = "required";
    public static final String CONSTRAINT_TYPE_EXCEPT = "except";
    public static final String CONSTRAINT_VALUE = "value";

    public static final String DATASOURCES = "datasources";
    public static final String DATASOURCE = "datasource";

    public static final String TREES = "trees";
    public static final String TREES_ID = "id";
    public static final String TREES_URI = "uri";

    public static final String TREE = "tree";
    public static final String TREE_ID = "id";
    public static final String TREE_ICON = "icon";
    public static final String TREE_TITLE = "title";
    public static final String TREE_DESC = "desc";
    public static final String TREE_NEXT_TREE = "next-tree";

    public static final String TREE_COLLECTION = "collection";
    public static final String COLLECTION_ID = "id";
    public static final String COLLECTION_TYPE = "object-type";
    public static final String COLLECTION_TITLE = "title";
    public static final String COLLECTION_ICON = "icon";
    public static final String COLLECTION_URI = "page";
    public static final String COLLECTION_ACTION = "action";
    public static final String COLLECTION_EXPAND = "expand";
    public static final String COLLECTION_FINDER = "finder";
    public static final String COLLECTION_FINDER_SAME_OBJECT = "same-object";
    public static final String COLLECTION_USE_PARENT = "use-parent";
    public static final String COLLECTION_USE_PARENT_ATTR = "use-parent-attr";
    public static final String COLLECTION_LABEL_PROPERTY = "label-property";
    public static final String COLLECTION_GET_PROPERTY = "get-property";
    public static final String COLLECTION_GET_PROPERTY_NAME = "name";

    public static final String REFERENCE_FINDER = "finder";

    public static final String USER_ROLE = "role";

    /** Element: auth-config. */
    public static final String AUTH_CONFIG = "auth-config";
    public static final String AUTH_SECURITY_CONSTRAINT = "security-constraint";
    /** Element: auth-constraint. */
    public static final String AUTH_AUTH_CONSTRAINT = "auth-constraint";
    /** Element: role-name. */
    public static final String AUTH_ROLE_NAME = "role-name";
    /** Element: web-resource-collection. */
    public static final String AUTH_WEB_RESOURCE_COLLECTION = "web-resource-collection";
    /** Element: url-pattern. */
    public static final String AUTH_URL_PATTERN = "url-pattern";
    /** Element: login-config. */
    public static final String AUTH_LOGIN_CONFIG = "login-config";
    /** Element: auth-method. */
    public static final String AUTH_LOGIN_METHOD = "auth-method";
    /** Element: form-login-config. */
    public static final String AUTH_FORM_LOGIN_CONFIG = "form-login-config";
    /** Element: form-login-page. */
    public static final String AUTH_FORM_LOGIN_PAGE = "form-login-page";
    /** Element: form-error-page. */
    public static final String AUTH_FORM_ERROR_PAGE = "form-error-page";
    /** Element: username. */
    public static final String WEBUI_USERNAME = "username";
    /** Element: password. */
    public static final String WEBUI_CREDENTIALS = "password";

    public static final String MONITORING = "monitoring";
    public static final String MONITORING_VOLATILITY = "volatility";
    public static final String VOLATILITY_TIMEFRAME = "timeframe";
    public static final String VOLATILITY_MODERATE = "moderate-level";
    public static final String VOLATILITY_SEVERE = "severe-level";
    public static final String MONITORING_SERVER_GRAPHS = "server-performance-graphs";
    public static final String SERVER_GRAPH = "graph";
    public static final String GRAPH_TITLE = "title";
    public static final String GRAPH_URL = "url";
    public static final String GRAPH_WIDTH = "width";
    public static final String GRAPH_HEIGHT = "height";
    public static final String GRAPH_PARAM = "param";
    public static final String GRAPH_PARAM_NAME = "name";
    public static final String GRAPH_PARAM_VALUE = "value";
    public static final String GRAPH_PARAM_VALUE_TYPE = "type";
    public static final String GRAPH_PARAM_VALUE_SERVERID = "server-id";
    public static final String GRAPH_PARAM_VALUE_SERVERNAME = "server-name";
    public static final String GRAPH_PARAM_VALUE_RANDOM = "random";

    /**
     * -1 marks a timestamp that has not been recorded.
     */
    public static final long LAST_TIME_DEFAULT = -1;
    public static final long ADJUST_TIME = 1000;

    protected long configUpdate = 0;
    protected long configLastChecked = LAST_TIME_DEFAULT;
    protected long configLastModified = LAST_TIME_DEFAULT;
    protected ServletContext servletContext = null;
    private boolean securityDisabled = false;

    protected String currentConfiguration = null;
    protected String configurationTitle = "Intelligent Orchestrator";
    protected HashMap modules = null;

    protected static UIConfig instance = null;
    protected Element root = null;
    protected Element externalRoot = null;
    protected Collection dataSources = null;

    protected HashMap pagesByAction = null;
    protected HashMap pagesByURI = null;
    protected HashMap urisByType = null;
    protected HashMap treesById = null;
    protected HashMap treeSetsById = null;
    protected HashMap treeCollectionsById = null;
    protected HashMap configs = null;
    protected int collectionCounter = 0;

    private String version = null;
    private static SimpleDateFormat sdfVersion = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    public static UIConfig getInstance() {
        if (instance == null) {
            // instance is set only by the first constructor call, so this fails until one UIConfig
            // has been created.
            throw new IllegalStateException("An attempt to access a UIConfig instance before it's initialized.");
        }
        return instance;
    }

    /**
     * Wrap design time detected exceptions (checked exceptions) and return to the
     * calling method as runtime exceptions (unchecked exceptions).
     * @param className The String value of the name of a class that is to loaded and returned as a Class.
     * @return The Class.
     * @throws NoClassDefFoundError
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e) {
            // Converts the checked exception into an error so the method can be used in static
            // initializers.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Creates the configuration and registers it as the shared instance if none exists yet.
     * @param context ServletContext
     */
    public UIConfig(ServletContext context) {
        // for the first time - assign the instance
        if (instance == null)
            instance = this;
        // The context must be set before init, which reads all settings and resources through it.
        servletContext = context;
        init();
    }

    /**
     * Read configuration files, parse them and create an
     * XML tree stored in the <Code>root</code> element.
     */
    protected void init() {
        // read configuration file name where it is defined
        // first checks the init parameter or use default location
        configs = new HashMap();
        modules = new HashMap();
        externalRoot = XmlSetting.getUserInterfaceConfig();
        String configName = servletContext.getInitParameter(CONFIG_PARAM);
        if ((configName == null) || (configName.length() == 0))
            configName = "/WEB-INF/thinkcontrol-ui-config.xml";
        try {
            // A missing init parameter makes parseLong throw NumberFormatException, so reloading
            // defaults to off (0).
            configUpdate = Long.parseLong(servletContext.getInitParameter(CONFIG_UPDATE_PARAM));
        }
        catch(NumberFormatException nfe) {
            configUpdate = 0;
        }
        // Boolean.valueOf yields true only for "true" in any case; a missing or other value keeps
        // security enabled.
        securityDisabled = Boolean.valueOf(servletContext.getInitParameter(SECURITY_PARAM)).booleanValue();
        Stack stack = new Stack();
        stack.push(configName);
        // Every configuration file is registered with timestamp 0 here. iterateLastModified(false)
        // replaces these with real timestamps after loading, and the file list is later used to
        // detect changes.
        configs.put(configName, new Long(0));

        Iterator i;
        Element node = null;
        // root is rebuilt from scratch on every init, so a reload drops all previously merged
        // elements.
        root = new Element("thinkcontrol");
        do {
            configName = (String)stack.pop();
            try {
                ArrayList nodes = new ArrayList();
                SAXBuilder saxBuilder = new SAXBuilder(false);
                saxBuilder.setEntityResolver(new SAXEntityResolver());
                i = saxBuilder.build(servletContext.getResourceAsStream(configName)).getRootElement().getChildren().iterator();
                while (i.hasNext()) {
                    node = (Element)i.next();
                    if (node.getName().equals(CONFIGURATIONS))
                        initModules(node);
                    else if (node.getName().equals(INCLUDE)) {
                        // A module attribute on an include is honoured only once a current
                        // configuration is known. Without one, configName becomes null and the
                        // file is always included. With one, the include is skipped unless its
                        // module was listed by initModules, so the configurations element must
                        // come before such includes.
                        configName = (currentConfiguration == null) ? null : node.getAttributeValue(INCLUDE_MODULE);
                        if ((configName != null) && (modules.get(configName) == null))
                            continue;
                        configName = node.getAttributeValue(INCLUDE_FILE);
                        // Includes go on a stack, so the most recently pushed file is parsed next.
                        // Files are therefore not processed in the order the includes appear.
                        stack.push(configName);
                        configs.put(configName, new Long(0));
                    }
                    else
                        // put all elements except configurations and includes
                        nodes.add(node);
                }
                // Elements are collected first and detached only after the loop, so the child list
                // being iterated is never changed underneath it. Walking backwards appends each
                // file's elements to root in reverse document order.
                for (int j = nodes.size() - 1; j >= 0; j--)
                    root.addContent(((Element)nodes.get(j)).detach());
            }
            catch (JDOMException ex) {
                // A file that fails to parse is only logged. Loading continues with the files
                // still on the stack, and root keeps whatever was parsed so far.
                log.error(new UIException(ErrorCode.uiUnexpectedUIError, ex).getLogString());
            }
        }
        while (!stack.empty());

        // Order matters: initGroups creates pagesByURI, and initTrees adds generated tree pages to
        // it. initTrees must therefore run after initGroups, or its pages would be lost or hit a
        // null map.
        initGroups();
        initTrees();
        initDataSources();
        iterateLastModified(false);
        configLastChecked = System.currentTimeMillis();
    }

    /**
     * Read information about current module configuration.
     * @param configurations <Element> Configurations
     */
    protected void initModules(Element configurations) {
        // read information about module configuration
        Element node = externalRoot.getChild(CONFIGURATION);
        // Without a configuration element in the external settings, currentConfiguration stays
        // null and no modules are registered. In that case every include is followed.
        if (node != null) {
            currentConfiguration = node.getAttributeValue(CONFIGURATION_ID);
            for (Iterator i = configurations.getChildren(CONFIGURATION).iterator(); i.hasNext();) {
                node = (Element)i.next();
                String id = node.getAttributeValue(CONFIGURATION_ID);
                if (! currentConfiguration.equals(id))
                    continue;
                configurationTitle = node.getAttributeValue(CONFIGURATION_TITLE);
                for (i = node.getChildren(CONFIGURATION_MODULE).iterator(); i.hasNext();) {
                    node = (Element)i.next();
                    id = node.getAttributeValue(CONFIGURATION_MODULE_ID);
                    modules.put(id, id);
                }
                // The return is required because the iterator variable now walks module elements.
                // Continuing the outer loop would treat modules as configurations.
                return;
            }
        }
    }

    /**
     * Build up helping structures based on <Code>root</code> XML tree.
     */
    protected void initGroups() {
        pagesByAction = new HashMap();
        pagesByURI = new HashMap();
        String objectType;
        String itemId;
        String uri;
        for (Iterator i = root.getChildren(PAGE_GROUPS).iterator(); i.hasNext();) {
            for (Iterator j = ((Element)i.next()).getChildren(GROUP).iterator(); j.hasNext();) {
                Element group = (Element)j.next();
                objectType = group.getAttributeValue(GROUP_OBJECT_TYPE);
                for (Iterator k = group.getChildren(PAGE).iterator(); k.hasNext();) {
                    Element item = (Element)k.next();
                    itemId = item.getAttributeValue(PAGE_ID);
                    for (Iterator l = item.getChildren(PAGE_URI).iterator(); l.hasNext();) {
                        uri = ((Element)l.next()).getText();
                        // Pages are keyed by their id, or by the uri text when the id is missing.
                        // A later page with the same key replaces an earlier one.
                        pagesByURI.put(((itemId == null) ? uri : itemId), item);
                    }
                    if (objectType != null)
                        for (Iterator l = item.getChildren(PAGE_IMPLEMENTS).iterator(); l.hasNext();)
                            pagesByAction.put(objectType + ";" + ((Element)l.next()).getAttributeValue(PAGE_IMPLEMENTS_ACTION), item);
                }
            }
        }
    }

    /**
     * Build up helping structures based on <Code>root</Code> XML tree,
     * more precisely - tree sets in the <Code>root</Code> element.
     */
    protected void initTrees() {
        treesById  = new HashMap();
        treeSetsById = new HashMap();
        treeCollectionsById = new HashMap();
        collectionCounter = 0;
        String id;
        String uri;
        Iterator nodeIterator;
        Iterator i = root.getChildren(TREES).iterator();
        while (i.hasNext()) {
            Element treeSet = (Element)i.next();
            id = treeSet.getAttributeValue(TREES_ID);
            // Only the first tree set with a given id is registered. Trees from later sets with
            // that id are moved into it below, so the generated pages include them.
            Element oldTreeSet = (Element)treeSetsById.get(id);
            if (oldTreeSet == null)
                treeSetsById.put(id, treeSet);
            ArrayList toBeDetached = new ArrayList();
            for (Iterator j = treeSet.getChildren(TREE).iterator(); j.hasNext();) {
                Element tree = (Element)j.next();
                // A tree id repeated anywhere replaces the earlier tree in this map.
                treesById.put(tree.getAttributeValue(TREE_ID), tree);
                if (oldTreeSet != null)
                    // trees of a repeated tree set are moved into the
                    // first tree set with the same id after the loop
                    toBeDetached.add(tree);
                Stack stack = new Stack();
                // Depth-first walk over nested collections. The stack holds one child iterator per
                // open level, and the tree element itself is not registered as a collection.
                Element node = tree; // walk all nested collections of the tree depth-first
                do {
                    if (node != tree) {
                        id = node.getAttributeValue(COLLECTION_ID);
                        if (id == null) {
                            // assign an ID during loading process
                            id = String.valueOf(++collectionCounter);
                            node.setAttribute(COLLECTION_ID, id);
                        }
                        if (treeCollectionsById.get(id) == null)
                            treeCollectionsById.put(id, node);
                    }
                    nodeIterator = node.getChildren(TREE_COLLECTION).iterator();
                    if (nodeIterator.hasNext())
                        stack.push(nodeIterator);
                    // Exhausted iterators are popped so the walk resumes with the next sibling of
                    // an ancestor. An empty stack means the whole tree has been visited.
                    while (!stack.empty() && !((Iterator)stack.peek()).hasNext())
                        stack.pop();
                    if (stack.empty())
                        break;
                    node = (Element)((Iterator)stack.peek()).next();
                }
                while (true);
            }
            // move the collected trees into the old tree set
            for (int trace = toBeDetached.size() - 1; trace >= 0; trace--)
                oldTreeSet.addContent(((Element)toBeDetached.get(trace)).detach());
        }
        // generate a page for every tree so it can be found by the tree id
        Element pageGroup;
        Element item;
        Element tab;
        String s;
        Iterator j, k;
        // The generated page groups are not attached to root. Their pages can be reached only
        // through pagesByURI under the tree id, replacing any configured page with the same id.
        for (j = treeSetsById.values().iterator(); j.hasNext();) {
            Element treeSet = (Element)j.next();
            uri = treeSet.getAttributeValue(TREES_URI);
            pageGroup = new Element(GROUP);
            pageGroup.setAttribute(GROUP_STYLE, TREE);
            pageGroup.setAttribute(GROUP_ID, treeSet.getAttributeValue(TREES_ID));
            pageGroup.setAttribute(GROUP_BACK_BUTTON, String.valueOf(false));
            for (k = treeSet.getChildren(TREE).iterator(); k.hasNext();) {
                Element tree = (Element)k.next();
                item = new Element(PAGE);
                id = tree.getAttributeValue(TREE_ID);
                item.setAttribute(PAGE_ID, id);
                tab = new Element(PAGE_TAB);
                tab.setAttribute(PAGE_TAB_TITLE, "");
                s = tree.getAttributeValue(TREE_DESC);
                if (s != null)
                    tab.setAttribute(PAGE_TAB_DESC, s);
                s = tree.getAttributeValue(TREE_ICON);
                if (s != null)
                    tab.setAttribute(PAGE_TAB_ICON, s);
                item.addContent(tab);
                // Every tree in a set shares the set's uri. Pages differ only by the pageId that
                // getPageURL appends.
                item.addContent(new Element(PAGE_URI).addContent(uri));
                pageGroup.addContent(item);
                pagesByURI.put(id, item);
            }
        }
    }

    protected void initDataSources() {
        dataSources = new ArrayList();
        for (Iterator i = root.getChildren(DATASOURCES).iterator(); i.hasNext();) {
            Element dss = (Element)i.next();
            for (Iterator j = dss.getChildren(DATASOURCE).iterator(); j.hasNext();) {
                Element ds = (Element)j.next();
                dataSources.add(ds.getText().trim());
            }
        }
    }

    /**
     * Returns <Code>configLastModified</Code> parameter -  last modification timestamp.
     * @return long
     */
    public long getLastModified() {
        return configLastModified;
    }

    /**
     * Sums up the last modified timestamps of all configuration files and
     * remembers them, or, if <Code>failIfModified</Code> is set, only checks
     * whether any file differs from the remembered timestamp.
     * @return true if a modified file was found.
     */
    protected boolean iterateLastModified(boolean failIfModified) {
        // With updates disabled, no timestamps are recorded and configLastModified keeps its
        // previous value, which is LAST_TIME_DEFAULT (-1) after construction.
        if (configUpdate > 0) {
            Iterator i;
            if (!failIfModified)
                configLastModified = 0;
            for (i = configs.keySet().iterator(); i.hasNext();) {
                String name = (String)i.next();
                try {
                    // getRealPath returns null when the resource has no file-system path. Such a
                    // file is skipped and can never trigger a reload.
                    String path = servletContext.getRealPath(name);
                    if (path != null) {
                        long l = new File(path).lastModified();
                        if (failIfModified) {
                            // Any single file whose timestamp differs from the recorded one
                            // triggers a reload. File.lastModified returns 0 for a missing file,
                            // so deleting a file counts as a change.
                            if (((Long)configs.get(name)).longValue() != l)
                                return true;
                        }
                        else {
                            configs.put(name, new Long(l));
                            // The sum acts as a combined change marker, not as a time. For
                            // example, files stamped 1000 and 2500 give 3500, and touching either
                            // file changes the sum.
                            configLastModified += l;
                        }
                    }
                }
                catch (SecurityException ex) {
                    log.error(new UIException(ErrorCode.uiUnexpectedUIError, ex).getLogString());
                }
            }
        }
        return false;
    }

    /**
     * Reloads the configuration if any configuration file has changed
     * and the update interval has passed.
     */
    protected synchronized void checkIfChanged() {
        // configUpdate is in seconds and ADJUST_TIME converts it to milliseconds. For example, a
        // value of 30 means files are checked at most once every 30000 ms, and 0 or a negative
        // value disables checking.
        if (configUpdate > 0 && configLastChecked + configUpdate * ADJUST_TIME < System.currentTimeMillis()) {
            // The check time is updated before the files are examined, so a reload happens at most
            // once per interval even when nothing changed.
            configLastChecked = System.currentTimeMillis();
            // init rebuilds root and every lookup map in place; the shared instance stays the same
            // object.
            if (iterateLastModified(true))
                init();
        }
    }

    /**
     * Find an item and returns its properties found by URI.
     * @param uri URI appropriate item
     * @return Element containing the desired item.
     */
    public Element findItemByURI(String uri) {
        checkIfChanged();
        return (Element)pagesByURI.get(uri);
    }

    /**
     * Returns the default URI for the requested object type.
     * @param objectType String
     * @return Default URI for the specified the object type
     */
    public String getDefaultURI(String objectType) {
        // getPageURL needs a non-null page, so this requires a view page for the type or for "*".
        return getPageURL(getDefaultPage(objectType)).toString();
    }

    /**
     * Find the default page for the requested object type.
     * @param objectType String
     * @return Element corresponding a page for the specified the object type
     */
    public Element getDefaultPage(String objectType) {
        return getActionPage(objectType, ACTION_VIEW);
    }

    /**
     * Find the page for the requested object type and maintenance action.
     * @param objectType String
     * @param action String
     * @return Element corresponding a page for the specified the object type and action
     */
    public Element getActionPage(String objectType, String action) {
        checkIfChanged();
        // An object type without its own page for the action falls back to the page registered for
        // "*". If neither exists, null is returned.
        Element page = (Element)pagesByAction.get(objectType + ";" + action);
        if (page == null)
            page = (Element)pagesByAction.get("*;" + action);
        return page;
    }

    /**
     * Find URL (or URI) for the requested object type and maintenance action,
     * convert it to the <Code>URL</Code> representation and return the result.
     * @param action Kind of a maintenance action (e.g. "view", "add", etc.)
     * @param objectType Kind of an object.
     * @return URL which contains the definition of a target UI page
     */
    public URL getActionURL(String action, String objectType) {
        return getActionURL(action, objectType, null);
    }

    /**
     * Find URL (or URI) for the requested object type and maintenance action,
     * convert it to the <Code>URL</Code> representation and return the result.
     * @param action Kind of a maintenance action (e.g. "view", "add", etc.)
     * @param objectType Kind of an object.
     * @param id Specific object ID (not used).
     * @return URL which contains the definition of a target UI page.
     */
    public URL getActionURL(String action, String objectType, int id) {
        // The id is ignored. Unlike the Object variant, a missing page is passed straight to
        // getPageURL.
        URL url = getPageURL(getActionPage(objectType, action));
        return url;
    }

    /**
     * Find URL (or URI) for the requested object type and maintenance action,
     * convert it to the <Code>URL</Code> representation and return the result.
     * @param action Kind of a maintenance action (e.g. "view", "add", etc.)
     * @param objectType Kind of an object.
     * @param id Specific object ID (not used).
     * @return URL which contains the definition of a target UI page, or null if none is configured.
     */
    public URL getActionURL(String action, String objectType, Object id) {
        Element element = getActionPage(objectType, action);
        // null is returned if no page is configured
        URL url = null;
        // When no page is configured, the error is only logged and callers must handle a null
        // result.
        if (element != null) {
            url = getPageURL(element);
        }
        else {
            UIException uiEx = new UIException(ErrorCode.uiUnexpectedUIError, "Wrong configuration for: action='" + action + "', " + " objectType='" + objectType + "'");
            log.error(uiEx.getLogString());
        }
        return url;
    }

    /**
     * Returns all trees.
     * @return Collection
     */
    public Collection getTrees() {
        checkIfChanged();
        return treesById.values();
    }

    /**
     * Returns a certain tree found for the requested identifier.
     * @param id Identifier of a tree
     * @return Element
     */
    public Element getTreeConfig(String id) {
        checkIfChanged();
        return (Element)treesById.get(id);
    }

    /**
     * Returns a certain tree collection found for the requested identifier.
     * @param id Identifier of a tree collection
     * @return Element
     */
    public Element getTreeCollectionConfig(String id) {
        checkIfChanged();
        return (Element)treeCollectionsById.get(id);
    }

    public Element getAuthConfig() {
        checkIfChanged();
        return root.getChild(AUTH_CONFIG);
    }

    /** Returns the monitoring section of the external user interface configuration */
    public Element getMonitoringConfig() {
        // Not refreshed by checkIfChanged; externalRoot changes only when init runs again.
        return externalRoot.getChild(MONITORING);
    }

    /** Retrieves the list of data sources/URIs which source Data Collection tool's data */
    public Collection getDataSources() {
        // Also returned without checkIfChanged, so this reflects the last load triggered by
        // another getter.
        return this.dataSources;
    }

    /** 
     * Returns the configuration selected on the application installation; 
     * default is Think-Control legacy configuration.
     */ 
    public String getConfigurationId() {
        // A null id means no configuration was selected in the external settings.
        return (currentConfiguration == null) ? "think-control" : currentConfiguration;
    }

    /** Returns the configuration title selected on the application installation */ 
    public String getConfigurationTitle() {
        return configurationTitle;
    }

    /**
     * Creates the <Code>URL</Code> object from a given page definition.
     * @param page <Code>Element</Code> which contains page configuration.
     * @return <Code>URL</Code> object which is ready to submit a request
     * to the <Code>page</Code>.
     */
    public URL getPageURL(Element page) {
        Element uri = page.getChild(PAGE_URI);
        // The page must contain a uri child. Its params attribute is added before the pageId
        // parameter.
        return new URL(uri.getText()).
            add(uri.getAttributeValue(PAGE_URI_PARAMS)).
            add("pageId", page.getAttributeValue(PAGE_ID));
    }

    /**
     * Checks the status against the "status-constraint" definition.
     * With "type=except" the listed values are disallowed, otherwise only they are allowed.
     * @param config The element which contains the "status-constraint" definition.
     * @param status Need to check the current status against the constraint.
     * @return Allowed (true) / disallowed (false) to perform an operation;
     * allowed if there is no constraint, disallowed if the status is NULL.
     */
    public static boolean checkStatusConstraint(Element config, String status) {
        // With no constraint everything is allowed, but a present constraint rejects a null status
        // regardless of its type.
        config = config.getChild(STATUS_CONSTRAINT);
        if (config == null)
            return true;
        if (status == null)
            return false;
        boolean isExcept = CONSTRAINT_TYPE_EXCEPT.equals(config.getAttributeValue(CONSTRAINT_TYPE));
        String value = config.getAttributeValue(CONSTRAINT_VALUE);
        Iterator i = config.getChildren(CONSTRAINT_VALUE).iterator();
        // The value attribute is tested first, then each value child in order. For example, with
        // type "except", value "A" and a child "B", status "B" gives false and status "C" gives
        // true.
        while (value != null || i.hasNext()) {
            if (status.equals(value))
                return !isExcept;
            value = (i.hasNext()) ? ((Element)i.next()).getText() : null;
        }
        return isExcept;
    }

    /**
     * Check to see if the current user is in role to perform an operation.
     * With "type=except" the listed roles are disallowed, otherwise only they are allowed.
     * @param config Element which contains definition of the "auth-constraint".
     * @param user Need to check user against the constraint.
     * @return Allowed (true) / disallowed (false) to perform an operation;
     * allowed if there is no constraint, disallowed if the user is NULL.
     */
    public static boolean checkAuthConstraint(Element config, User user) {
        config = config.getChild(AUTH_AUTH_CONSTRAINT);
        if (config == null)
            return true;
        if (user == null)
            return false;
        // Any type other than "except", including a missing one, means the listed roles are the
        // only ones allowed.
        boolean isExcept = CONSTRAINT_TYPE_EXCEPT.equals(config.getAttributeValue(CONSTRAINT_TYPE));
        String role = config.getAttributeValue(AUTH_ROLE_NAME);
        Iterator i = config.getChildren(AUTH_ROLE_NAME).iterator();
        // The role-name attribute is tried first, then each role-name child. The first role the
        // user holds decides, returning false for "except" and true otherwise.
        while (role != null || i.hasNext()) {
            if (user.isInRole(role))
                return !isExcept;
            role = (i.hasNext()) ? ((Element)i.next()).getText() : null;
        }
        return isExcept;
    }

    /**
     * Returns version of the Web UI.
     * @return version of web ui application
     */
    public String getVersion() {
        // The version is computed once and cached, so changes to the properties file are not
        // picked up while running.
        if (version == null) {
            try {
                StringBuffer sb = new StringBuffer();
                Properties props = new Properties();
                java.net.URL url = new java.net.URL(XmlSetting.getConfigPrefix() + "build-version.properties");
                InputStream is = url.openStream();
                props.load(is);
                is.close();
                String s = props.getProperty("current.version");
                // If current.version is empty but build.number is set, the text starts with "
                // build".
                if (s != null && s.length() > 0)
                    sb.append("Version ").append(s);
                s = props.getProperty("build.number");
                if (s != null && s.length() > 0)
                    sb.append(" build ").append(s);
                s = props.getProperty("show.date");
                // The date is shown when show.date is absent or "true". It is taken from the
                // properties file's modification time.
                if (s == null || Boolean.valueOf(s).booleanValue()) {
                    File f = new File(url.getFile());
                    if (f != null)
                        sb.append(" (").append(sdfVersion.format(new Date(f.lastModified()))).append(")");
                }
                // If no property contributes any text, the result falls through to the default
                // below. Any exception while loading also leads to the default.
                if (sb.length() > 0)
                    version = sb.toString();
            }
            catch (Exception e) {
                // fall back to the default version below
            }
            if (version == null)
                version = "Version 1.1";
        }
        return version;
    }

    public boolean isSecurityDisabled() {
        return securityDisabled;
    }
}
