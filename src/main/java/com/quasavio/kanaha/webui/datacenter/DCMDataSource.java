package com.quasavio.kanaha.webui.datacenter;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.DeviceModelCategory;
import com.quasavio.kanaha.datacentermodel.Failable;
import com.quasavio.kanaha.datacentermodel.LoadBalancer;
import com.quasavio.kanaha.datacentermodel.Maintainable;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.OperatingModeType;
import com.quasavio.kanaha.datacentermodel.Router;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SoftwareProductCategory;
import com.quasavio.kanaha.datacentermodel.SoftwareStack;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.datacentermodel.util.FinderHelper;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaException;
import com.quasavio.kanaha.webui.TCContext;
import com.quasavio.kanaha.webui.UIDataSource;
import com.quasavio.kanaha.webui.UIDataSourceStub;
import com.quasavio.kanaha.webui.UIException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Provides a data source wrapper over the DCM UseCases to the UI framework.
 * This class wraps most of the functionality of DCM entities, mostly DCM finders.
 * 
 */
public class DCMDataSource extends UIDataSource {

    /**
     * Constant necessary for copyright.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n" + "(C) Copyright IBM Corp.  2003\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger log = Logger.getLogger(DCMDataSource.class.getName());

    // Device Model Categories
    
    /**
     * Type String representing a Device Category
     */
    public static final String TYPE_DEVICE_CATEGORY = "deviceModelCategory";
    
    /**
     * Title of a Device Category
     */
    public static final String TITLE_DEVICE_CATEGORY = "Device Category";

    // Software Product Categories

    /**
     * String representation of the type of a Software Product Category.
     */
    public static final String TYPE_SOFTWARE_CATEGORY = "softwareProductCategory";

    /**
     * The UI String label for a Software Product Category
     */
    public static final String TITLE_SOFTWARE_PRODUCT_CATEGORY = "Software Product Category";

    /**
     * The offline status
     */
    public static String STATUS_OFF_LINE = "offline";

    /**
     * The unknown status
     */
    public static String STATUS_UNKNOWN = "unknown";

    /**
     * The dedicated status
     */
    public static String STATUS_DEDICATED = "dedicated";

    /**
     * The available status
     */
    public static String STATUS_AVAILABLE = "available";

    /**
     * The assigned status
     */
    public static String STATUS_ASSIGNED = "assigned";

    /**
     * The normal status
     */
    public static String STATUS_NORMAL = "normal";

    /**
     * The in service status
     */
    public static String STATUS_IN_SERVICE = "inservice";

    /**
     * The failed status
     */
    public static String STATUS_FAILED = "failed";

    /**
     * The in transition status
     */
    public static String STATUS_IN_TRANSITION = "intransition";
    
    /**
     * The DCM object is not managed.
     */
    public static String STATUS_NOT_MANAGED = "notmanaged";

    /**
     * The status image stack.
     */
    public static String STATUS_IMAGE_STACK = "imageStack";

    /**
     * The regular stack.
     */
    public static String STATUS_REGULAR_STACK = "regularStack";

    protected static HashMap statusTitles = new HashMap();
    static {
        statusTitles.put(STATUS_IN_TRANSITION, "in transition");
        statusTitles.put(STATUS_OFF_LINE, "in maintenance");
        statusTitles.put(STATUS_IN_SERVICE, "in service");
        statusTitles.put(STATUS_NORMAL, "managed");
        statusTitles.put(STATUS_NOT_MANAGED, "not managed");
        statusTitles.put(STATUS_IMAGE_STACK, "image stack");
        statusTitles.put(STATUS_REGULAR_STACK, "regular stack");
    }

    /**
     * cache of use cases
     */
    protected  UserInterfaceUC uiUC = null;

    /**
     * Accesses the user interface userCases.
     * @return UserInterfaceUC the user interface use case
     */
    public UserInterfaceUC getUIUC() {
        // Created lazily on first use and then reused for the life of this data source.
        if (uiUC == null) {
            uiUC = UCFactory.newUserInterfaceUC();
        }
        return uiUC;
    }

    /**
     * Registers the DeviceModelCategory and SoftwareProductCategory object types.
     * @see com.quasavio.kanaha.webui.UIDataSource#init(com.quasavio.kanaha.webui.TCContext)
     */
    public void init(TCContext context) {
        // Each category type name maps to itself, and each category class name maps to that type
        // name, so lookups by type or by object class both find it.
        objectTypes.put(TYPE_DEVICE_CATEGORY, TYPE_DEVICE_CATEGORY);
        objectClasses.put(DeviceModelCategory.class.getName(), TYPE_DEVICE_CATEGORY);
        objectTypes.put(TYPE_SOFTWARE_CATEGORY, TYPE_SOFTWARE_CATEGORY);
        objectClasses.put(SoftwareProductCategory.class.getName(), TYPE_SOFTWARE_CATEGORY);
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#supports(java.lang.String)
     */
    public boolean supports(String type) {
        // Any type name that DcmObjectType recognises is supported, in addition to the types
        // registered in init.
        return (DcmObjectType.getDcmObjectType(type) != null || super.supports(type));
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#supports(java.lang.Object)
     */
    public boolean supports(Object object) {
        return (object instanceof DcmObject || super.supports(object));
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#getType(java.lang.Object)
     */
    public String getType(Object object) {
        // DcmObjects are typed by their DcmObjectType name; other objects use the inherited
        // lookup, which covers the category classes registered in init.
        return ((object instanceof DcmObject) ? ((DcmObject)object).getObjectType().getName() : super.getType(object));
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#getTypeTitle(java.lang.Object)
     */
    public String getTypeTitle(Object object) {
        // DcmObject is tested first, so its type description takes precedence over the fixed
        // category titles.
        return ((object instanceof DcmObject) ? ((DcmObject)object).getObjectType().getDescription() :
            ((object instanceof DeviceModelCategory) ? TITLE_DEVICE_CATEGORY :
                ((object instanceof SoftwareProductCategory) ? TITLE_SOFTWARE_PRODUCT_CATEGORY :
                    super.getTypeTitle(object))));
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#getId(java.lang.Object)
     */
    public Object getId(Object object) {
        // Ids are returned as Integer, the same form normalizeId produces for request ids.
        return ((object instanceof DcmObject) ? new Integer(((DcmObject)object).getId()) :
            ((object instanceof DeviceModelCategory) ? new Integer(((DeviceModelCategory)object).getId()) :
                ((object instanceof SoftwareProductCategory) ? new Integer(((SoftwareProductCategory)object).getId()) : super.getId(object))));
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#getName(java.lang.Object)
     */
    public String getName(Object object) {
        // VirtualIp is tested after DcmObject, so it is named by its address only when the
        // DcmObject branch does not match.
        return ((object instanceof DcmObject) ? ((DcmObject)object).getName() :
            ((object instanceof VirtualIp) ? ((VirtualIp)object).getVirtualIpAddress() :
                ((object instanceof DeviceModelCategory) ? ((DeviceModelCategory)object).getName() :
                    ((object instanceof SoftwareProductCategory) ? ((SoftwareProductCategory)object).getName() : super.getName(object)))));
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#getStatus(java.lang.Object, boolean)
     */
    public String getStatus(Object object, boolean bulk) {
        // The checks run in priority order. A locked Server reports in transition even if it is
        // also failed or in maintenance, and a failed object reports failed before maintenance is
        // considered.
        if((object instanceof Server) && (((Server)object).getLockedUntil() != null))
            return STATUS_IN_TRANSITION;
        if((object instanceof Failable) && ((Failable)object).isFailed())
            return STATUS_FAILED;
        if(object instanceof Maintainable) {
            // In bulk mode the object's own maintenance flag is used, so no EffectiveModeProxy is
            // created for each object in a list.
            if(bulk) {
                if(((Maintainable)object).isInMaintenance())
                    return STATUS_OFF_LINE;
            } else {
                try {
                    EffectiveModeProxy emProxy = new EffectiveModeProxy();
                    // Outside bulk mode the effective operating mode is asked for by object id and
                    // compared with the maintenance mode id.
                    int opmode = emProxy.getEffectiveModeId(((Maintainable)object).getId());
                    if(opmode == OperatingModeType.MAINTENANCE.getId())
                        return STATUS_OFF_LINE;
                }
                catch(Exception e) {
                    // Any failure is logged and yields unknown, so no type-specific status is
                    // computed for that object.
                    KanahaException ke = (e instanceof KanahaException) ? ((KanahaException)e) : new UIException(ErrorCode.uiErrorInvokingEJB, e);
                    log.error(ke.getLogString());
                    return STATUS_UNKNOWN;
                }
            }
        }        
        if( object instanceof Server ) {
            Server server = (Server)object;
            // A pooled server is available without a cluster and assigned with one. A server with
            // only a dedicated cluster is dedicated when it has a cluster and unknown otherwise. A
            // server with neither is unknown.
            if( server.getPoolId()!=null ) 
                return (server.getClusterId()==null) ? STATUS_AVAILABLE : STATUS_ASSIGNED;
            else
                if( server.getDedicatedClusterId()!=null )
                    return (server.getClusterId()==null) ? STATUS_UNKNOWN : STATUS_DEDICATED;
                else
                    return STATUS_UNKNOWN;
        } else if (object instanceof Cluster) {
        	return ((Cluster) object).isManaged() ? STATUS_NORMAL : STATUS_NOT_MANAGED;
        } else if (object instanceof LoadBalancer) {
        	return ((LoadBalancer) object).isFailed() ? STATUS_FAILED : STATUS_IN_SERVICE;
        } else if (object instanceof SoftwareStack) {
            return ((SoftwareStack) object).isImageStack() ? STATUS_IMAGE_STACK : STATUS_REGULAR_STACK;
        } else if (object instanceof Application || object instanceof ManagedSystem || object instanceof Subnetwork
        		|| object instanceof Router || object instanceof VirtualIp || object instanceof Switch
        		|| object instanceof Vlan) {
            // These types have no further state here and are always shown as normal once the
            // checks above pass.
            return STATUS_NORMAL;
        } else
            return super.getStatus(object,bulk);
    }

    /**
     * @see com.quasavio.kanaha.webui.UIDataSource#getStatusText(java.lang.String)
     */
    public String getStatusText(String status) {
        // Statuses with no entry in statusTitles, such as failed, available, assigned, dedicated
        // and unknown, fall back to the inherited text.
        String text = (String)statusTitles.get(status);
        return text == null ? super.getStatusText(status) : text;
    }

    /**
     * Finds an object.
     * 
     * @param type the type of the object
     * @param id the id of the object
     * @return the object
     */
    public Object findObject(String type,Object id) {
        // The id is normalized so that a numeric string from a request matches an Integer id.
        return FinderHelper.findObject(getUIUC(), type, normalizeId(id));
    }

    /**
     * Finds a collection of objects.
     * 
     * @param type the type of the objects or null if heterogeneous
     * @param finder the name of the finder
     * @param param the parameter(s)
     * @see com.quasavio.kanaha.webui.UIDataSource#findObjects(java.lang.String, java.lang.String, java.lang.Object)
     */
    public Collection findObjects(String type,String finder,Object param) {
        // This finder name is handled here and returns UIDataSourceStub objects rather than model
        // objects.
        if ("findClustersByLoadBalancerId".equals(finder)) {
        	return findClustersByLoadBalancerId(param);
        }
        // A null finder lists every object of the given type. A null param passes no argument
        // array. Otherwise the single param is normalized and wrapped in a one-element array.
        return finder == null ? FinderHelper.findObjects(getUIUC(), type, null, null) : 
            FinderHelper.findObjects(getUIUC(), finder, param == null ? null : new Object[]{normalizeId(param)});
    }

    /**
     * A utility method to normalize Ids to Integers
     * @param id the id of the resource as a string or integer
     * @return the normalized resource id object
     */
    protected Object normalizeId(Object id) {
        // Only non-Integer ids are converted. For example, "42" becomes Integer 42, while "abc"
        // and " 42" (with a space) stay strings.
        if (!(id instanceof Integer)) {
            try {
                // A null id becomes the string "null", fails to parse and is returned unchanged as
                // null.
                id = new Integer(String.valueOf(id));
            } catch (NumberFormatException e) {
                // non intger id
            } 
        }
        return id;        
    }

    /**
     * Finds all the clusters of a given load balancer
     * 
     * @param param the id of the load balancer
     * @return the collection of the clusters
     */
    public Collection findClustersByLoadBalancerId(Object param) {
    	Collection clustersStub = new ArrayList();
    	Object id = normalizeId(param); 
    	// The param must be an Integer or a string of digits, because the normalized value is cast
    	// to Integer.
    	int loadBalancerId = ((Integer) id).intValue();
    	// getUIUC must return a CommonUC for these finders.
    	Collection clusters = ((CommonUC) getUIUC()).findClustersByLoadBalancerId(loadBalancerId);
		for (Iterator cls = clusters.iterator(); cls.hasNext(); ) {
			Cluster cluster = (Cluster) cls.next();
			String virtualIPAddress = null;
            Collection virtualIPs  = ((CommonUC) getUIUC()).findVirtualIpsByClusterId(cluster.getId());
            if (virtualIPs != null) {
            	for (Iterator iterVirtualIP = virtualIPs.iterator(); iterVirtualIP.hasNext(); ) {
            		VirtualIp virtualIP = (VirtualIp) iterVirtualIP.next();
				// Only the first virtual IP address is used as the stub name; it stays null when
				// the cluster has none or the collection is null.
				virtualIPAddress = virtualIP.getVirtualIpAddress();
				break;
            	}
            }
			// The "normal" status matches STATUS_NORMAL.
			clustersStub.add(new UIDataSourceStub(cluster.getId(), virtualIPAddress, "normal", "cluster"));
    	}
    	return clustersStub;
    }

}
