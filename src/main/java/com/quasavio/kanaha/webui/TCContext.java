package com.quasavio.kanaha.webui;

import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.webui.datacenter.DCMDataSource;
import com.quasavio.users.User;
import com.quasavio.users.UserFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * TC User context information.
 * 
 * This object has to be stored per user.
 * (it is stored as a session attribute with the name TCCONTEXT)
 * 
 */
public class TCContext {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
		+"5724-F75\n"
		+"(C) Copyright Example Corp.  2003\n"
		+"All Rights Reserved\n"
		+"US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /** The name of the context attribute */
  public static String TCCONTEXT = TCContext.class.getName();
  private static Logger log = Logger.getLogger(TCContext.class.getName());

  // Tree updates event flags
  /** The parent collection should be refreshed */
  public static final int REFRESH_COLLECTIONS= 1;
  /** The object should be updated in the collection */
  public static final int UPDATE_OBJECT      = 2;
  /** The object should be deleted from the collection */
  public static final int DELETE_OBJECT      = 3;
  /** The object should be updated with its children */
  public static final int UPDATE_BRANCH      = 4;

  // Tree tags
  public static final String TREE = "tree";
  public static final String TREE_ITEM = "item";
  public static final String TREE_ID = "id";
  public static final String TREE_TITLE = "title";
  public static final String TREE_TYPE = "type";
  public static final String TREE_STATUS = "status";
  public static final String TREE_URL = "url";
  public static final String TREE_NODE_ID = "node-id";
  public static final String TREE_EXPAND = "expand";

  public static final long DEFAULT_MODIFIED = -1;

  protected User user = null;
  protected UserFactory userFactory = null;
  protected UIConfig config = null;
  protected long configLastModified = DEFAULT_MODIFIED;
  protected boolean treeUpdated = false;

  // The list of DataSource information
  protected static List dataSources = null;
	/** The User Center for this data center */
	protected static UserInterfaceUC uiUC = null;	
  
  private HttpSession session = null;
  private static HashMap userSessions = new HashMap();
  private static int idCounter = 1;
  
  private String ipAddress = null;
  private int pageCount = 0;
  private String id = null;

  /**
   * Return the user interface user center
   * @return an instance of user interface user center
   */
	static UserInterfaceUC getUIUC() {
		if (uiUC == null)
			uiUC = UCFactory.newUserInterfaceUC();
		return uiUC;	
	}

/** 
 * Constructor.
 * @param user User object
 * @param config UIConfig object
 * @param factory UserFactory object
 * @param newSession HttpSession object
 */
  public TCContext(User user, UIConfig config, UserFactory factory, HttpSession newSession) {
    // Ids run upward from 1 across all contexts of the class.
    id = String.valueOf(idCounter++);
    this.user = user;
    this.config = config;
    session = newSession;
    userFactory = factory;
    
    // The per-user list is shared by every session with the same user name, so pruning it and
    // adding to it happen under one lock on the map.
    synchronized(userSessions) {
      List sessions = getUserSessions(user);
      if (sessions != null) {
        // Since expired sessions won't be notified if the user never logs in again,
        // loop through the user sessions and invalidate the expired ones
        for (int i = sessions.size() -1; i >= 0; i--) {
          TCContext tcc = (TCContext)sessions.get(i);
          if (!tcc.isValid()) tcc.unlink(sessions);
        }
      }
      else {
        sessions = new ArrayList();
        // Keyed by user name, not by User instance, so separate logins under one name share a
        // single list.
        userSessions.put(user.getName(), sessions);
      }
      
      // At this point, now we don't have any expired sessions left, "sessions" must contain
      // all active sessions. So we can add this new session into it.
      sessions.add(this);
    }
    
    // The filter treats a session as logged in only once this attribute is present.
    session.setAttribute(TCCONTEXT, this);

    init();
  }

  /** 
   * Initialize the datasource
   */
  protected void init() {
    // Data sources are static and shared by all contexts. The first context to get here builds
    // them once, and the class lock keeps two simultaneous first logins from building them twice.
    synchronized(TCContext.class) {
      if (dataSources == null) {
        dataSources = new ArrayList();
        for (Iterator i = config.getDataSources().iterator(); i.hasNext();) {
          String className = (String)i.next();
          try {
            UIDataSource datasource = (UIDataSource)Class.forName(className).newInstance();
            datasource.init(this);
						dataSources.add(datasource);
						//Set the UIUC
						if (datasource instanceof DCMDataSource) {
							// The last DCMDataSource in configured order sets the shared user
							// center. getUIUC creates one from UCFactory only if none was set
							// here.
							uiUC = ((DCMDataSource)datasource).getUIUC();
						}
          }
          catch (Exception e) {
            // A class that fails to load, cast or initialise is logged and skipped while the rest
            // still load. getDataSource later throws for types that only it would have supported.
            log.error(new UIException(ErrorCode.uiErrorLoadingDatasource, className, e).getLogString());
          }
        }
      }
    }
    
    // Recorded even when the sources already existed, so checkIfChanged compares against the time
    // this context last ran init.
    configLastModified = getConfig().getLastModified();
  }

  /** 
   * Check if the datasource has changed
   */
  protected synchronized void checkIfChanged() {
    if (configLastModified < getConfig().getLastModified()) {
      init();
    }
  }

  /** 
   * Get the user
   * @return user the User object
   */
  public User getUser() {
    return user;
  }

  /** 
   * Get the configuration
   * @return config the UIConfig object
   */  
  public UIConfig getConfig() {
    return config;
  }
  
  /** 
   * Get the user interface user center
   * @return uiuc the UserInterfaceUC object
   */
  public UserInterfaceUC getDataCenter() {
  	return getUIUC();
  }

  /** 
   * Get the user factory object
   * @return userFactory the UserFactory object
   */
  public UserFactory getUserFactory() {
    return userFactory;
  }

  /**
   * Check the validity of the session
   * @return valid 
   */
  public boolean isValid() {
    try {
      // Any call on an invalidated session throws IllegalStateException, and this call is made
      // only to trigger that check.
      session.getCreationTime();
      // the inactive interval is in seconds, the access time in milliseconds
      if ((session.getMaxInactiveInterval() < 0)
          || ((session.getLastAccessedTime() + session.getMaxInactiveInterval() * 1000L) >= System.currentTimeMillis())) {
        return true;
      }
    }
    catch (RuntimeException e)  {
      // session has become invalid
    }
    return false;
  }
  
  /**
   * Invalidate the session
   */
  public void invalidate() {
    try {
      session.invalidate();
    } catch (IllegalStateException e) {
      log.error(e);
    }
    // The context is unlinked even when the session was already invalidated.
    unlink(getUserSessions(user));
  }
  
  private void unlink(List sessions) {
    // TCContext does not override equals, so this removes this exact instance.
    if (sessions != null) sessions.remove(this);
  }

  /**
   * Get the contexts of the user's sessions
   * @param user the User object
   * @return the list of TCContext objects, or null if there is none
   */
  public static List getUserSessions(User user) {
    // Returns the shared list itself, so changes made through it change the registry.
    return (List)userSessions.get(user.getName());
  }
  
  /**
   * Find the page configuration element
   * @param request the Http Request object
   * @return the page element from the configuration
   */ 
  Element findPageConfig(HttpServletRequest request) {
    String pageId = RequestHelper.getRequestAttributeOrParam("pageId", request);
    // An explicit pageId wins. Otherwise the URI without the context path is used, e.g.
    // "/app/page.jsp" under "/app" gives "/page.jsp".
    return getConfig().findItemByURI(pageId != null && pageId.length() > 0 ? pageId : request.getRequestURI().substring(request.getContextPath().length()));    
  }
    
  /**
   * Get the location object
   * @param request the Http Request object
   * @return the Location object
   */ 
  public Location getLocation(HttpServletRequest request) {
    Location location = null;
    try {
      ipAddress = request.getRemoteAddr();
      pageCount++;
      session = request.getSession();
      // The address, session and page count are already updated even if this throws and null is
      // returned.
      location = new Location(request, this);
    }
    catch (IllegalStateException e) {
      // Access is on the context of an invalidated session: ignore
    }
    return location;
  }
  
  /**
   * Check if the tree is updated
   * @return true/false
   */ 
  public boolean isTreeUpdated() {
    return treeUpdated;
  }
  
  /**
   * Set the tree is updated flag
   * @param b
   */ 
  public void setTreeUpdated(boolean b) {
    treeUpdated = b;
  }

  /**
   * Set the tree is updated flag according to a specific type
   * @param event the event
   * @param objectType the object type
   * @param objectId the object Id
   */
  public void updateTree(int event, String objectType, Object objectId) {
  	//TODO: should take care the difference of events and object type and id.
    setTreeUpdated(true);
  }

	/**
	 * Find the data source for a given type
	 * @param type the data source type
	 * @return the data source
	 * @throws UISystemException
	 */
  public UIDataSource getDataSource(String type) {
    // The first source whose supports() accepts the type wins, so configuration order settles
    // overlaps.
    for (int i = 0; i < dataSources.size(); i++) {
      UIDataSource dataSource = (UIDataSource)dataSources.get(i);
      if (dataSource.supports(type)) {
        return dataSource;
      }
    }
    throw new UISystemException(ErrorCode.uiUnsupportedObjectType, type);
  }

	/**
	 * Find the data source for a given object
	 * @param obj the data source object
	 * @return the data source
	 * @throws UISystemException
	 */
  public UIDataSource getDataSource(Object obj) {
    // A null object gives null, while an unsupported object throws.
    if (obj == null) return null;
    
    for (int i = 0; i < dataSources.size(); i++) {
      UIDataSource dataSource = (UIDataSource)dataSources.get(i);
      if (dataSource.supports(obj)) {
        return dataSource;
      }
    }
    throw new UISystemException(ErrorCode.uiUnsupportedObjectType, obj.getClass().getName());
  }
 
  /**
   * Get the context ID.
   * @return the context ID
   */
  public String getId() {
    return id;
  }
  
  /**
   * Get the remote IP address
   * @return the ip address
   */
  public String getIpAddress() {
    return ipAddress;
  }
  
  /**
   * Get the session creation time
   * @return the date creation time in milliseconds
   */
  public long getCreationTime() {
    try {
      return session.getCreationTime();
    }
    catch (RuntimeException e) {
      // An unusable session is dropped from the user's list and reported as created at time 0.
      unlink(getUserSessions(user));
      return 0;
    }
  }
  
  /**
   * Get the session last access time
   * @return long the last access time in milliseconds
   */
  public long getLastAccessedTime() {
    return session.getLastAccessedTime();
  }
  
	/**
	 * Get the number of access
	 * @return int the page count
	 */
  public int getPageCount() {
    return pageCount;
  }

}
