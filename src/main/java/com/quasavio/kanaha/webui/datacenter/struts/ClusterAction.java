/*
 * Connects the cluster edit form to the data center model. objectToForm and formToObject copy
 * cluster fields between a Cluster and a ClusterForm, and -1 stands for "no spare pool" and "no
 * virtual IP selected". createObject, updateObject and deleteObject pass their work to the data
 * center use-case object taken from the request's Location. perform handles requests to link or
 * unlink a virtual IP before it hands the request to the base action.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.VirtualIp;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Class ClusterAction.
 */
public class ClusterAction extends BaseAction {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of ExampleSoft\n" +
        "5724-F75\n" +
        "(C) Copyright ExampleSoft Inc.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Inc.";

	/** The logger. */
	private static Logger log = Logger.getLogger(ClusterAction.class.getName());


    /*
     * @see BaseAction
     */
    protected void objectToForm(Object object, BaseForm form) {
        // The casts expect a Cluster and a ClusterForm and throw ClassCastException for any other
        // type.
        Cluster cluster = (Cluster)object;
        ClusterForm clusterForm = (ClusterForm)form;
        clusterForm.setId(cluster.getId());
        clusterForm.setName(cluster.getName());
        clusterForm.setTier(cluster.getTier());
        clusterForm.setManaged(cluster.isManaged());
        clusterForm.setMinServers(cluster.getMinServers());
        clusterForm.setMaxServers(cluster.getMaxServers());
        // A null pool id becomes -1 on the form, and formToObject turns -1 back into null, so the
        // round trip keeps "no pool".
        clusterForm.setPoolId(cluster.getPoolId() == null ? -1 : cluster.getPoolId().intValue());
        clusterForm.setVlanId(cluster.getVlanId());
        // The virtual IP selection always starts empty, so showing a cluster never links an IP by
        // itself.
        clusterForm.setVirtualIpId(-1);
    }

    /*
     * @see BaseAction
     */
    protected void formToObject(BaseForm form, Object object) {
        Cluster cluster = (Cluster)object;
        ClusterForm clusterForm = (ClusterForm)form;
        cluster.setName(clusterForm.getName());
        cluster.setTier(clusterForm.getTier());
        cluster.setManaged(clusterForm.isManaged());
        cluster.setMinServers(clusterForm.getMinServers());
        cluster.setMaxServers(clusterForm.getMaxServers());
        // This reverses the mapping in objectToForm: -1 gives null, and 7 gives Integer 7.
        cluster.setPoolId(clusterForm.getPoolId() == -1 ? null : new Integer(clusterForm.getPoolId()));
        cluster.setVlanId(clusterForm.getVlanId());
        // A selected IP is linked at once through its own use-case object, apart from the cluster
        // update that updateObject performs.
        int virtualIpId = clusterForm.getVirtualIpId();
        if (virtualIpId != -1) {
            try {
                UserInterfaceUC uiUC = UCFactory.newUserInterfaceUC();
                VirtualIp virtualIP = ((CommonUC)uiUC).findVirtualIp(virtualIpId);
                // When the lookup returns null, the link is skipped without any error.
                if (virtualIP != null) {
                    virtualIP.setClusterId(new Integer(cluster.getId()));
                    uiUC.updateVirtualIp(virtualIP);
                }
            } catch (DataCenterException e) {
                KanahaApplicationException eu = new KanahaApplicationException(ErrorCode.uiDataCenterError, e.getMessage(), e);
                log.error(eu.getLogString());
                
            }
        }
    }

    /*
     * @see BaseAction
     */
    protected Object createObject(Location location) throws DataCenterException {
        // The location's parent is expected to be an Application, and the first VLAN and first
        // spare pool that are found become the new cluster's defaults.
        UserInterfaceUC uiUC = location.getContext().getDataCenter();
        DcmObject application = (Application)location.getParentObject();
        Vlan defaultVlan = (Vlan)(uiUC.findAllVlans().iterator().next());
        SparePool defaultSparePool = (SparePool)(uiUC.findAllSparePools().iterator().next());
		int objectId = -1; 
		// If the parent application, VLAN or pool is null, no cluster is created and the method
		// returns -1.
		if (application != null && defaultVlan != null && defaultSparePool != null) {
		    // The new cluster takes the default name, the parent application's id, the default
		    // pool and the default VLAN. The id returned by createCluster becomes the method's
		    // result.
		    objectId = uiUC.createCluster(new Cluster(-1, DcmObjectType.CLUSTER, null, getDefaultName(), 0, false, 
                    0, 0, false, application.getId(), new Integer(defaultSparePool.getId()), defaultVlan.getId()));
		}
        return new Integer(objectId);
    }

    /**
     * Override updateObject operation.
     */
    protected void updateObject(Location location, Object object) throws DataCenterException {
        // Only the cluster itself is saved here, and virtual IP links are written separately.
        location.getContext().getDataCenter().updateCluster((Cluster)object);
    }
    
    /*
     * @see BaseAction
     */
    protected void deleteObject(Location location, int id) throws DataCenterException {
    	
    	// This starts as true, so if the maintenance-mode lookup throws one of the two caught
    	// exceptions, the delete still goes ahead.
    	boolean canAccessMaintenance = true;
    	
    	DcmObject dcmObj = (DcmObject)location.getObject();
    	Cluster cluster = null;
    	
    	if ( dcmObj instanceof Cluster ){
    		cluster = (Cluster)dcmObj;
    	}
    	
    	try {
    		EffectiveModeProxy emHome = new EffectiveModeProxy();
    		// The check uses the owning application's mode, not the cluster's own mode.
    		canAccessMaintenance = emHome.isInMaintenanceMode(cluster.getApplicationId());		
    	}
    	catch (ObjectStateException e) {
    		// Log error and continue.
    		log.error(e.getLogString(), e);
    	} catch (ObjectNotFoundException e) {
			// Log error and continue.
    		log.error(e.getLogString(), e);
		}
    	
		
		if ( !canAccessMaintenance ) {
			// For example, application 42 not in maintenance mode gives the parameters
			// {"application", "42"} and the delete is refused.
			String[] parameters = {"application", Integer.toString(cluster.getApplicationId())};
			throw new DataCenterException(ErrorCode.dcmNotInMaintenance, parameters);
		}
		
        // The id argument, not the location's object, chooses which cluster is deleted.
        location.getContext().getDataCenter().deleteCluster(id);
    }

	/*
	 * @see BaseAction
	 */
	protected String getType() {
		return DcmObjectType.CLUSTER.getName();
	}

	/*
	 * @see BaseAction
	 */
	protected String getDefaultName() {
		// Clusters made by createObject start with this placeholder name.
		return "[new cluster]";
	}
	
    public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ClusterForm clusterForm = (ClusterForm)form;
        Location location = (Location)request.getAttribute(Location.LOCATION);
        UserInterfaceUC uiUC = location.getContext().getDataCenter();
        int clusterId = clusterForm.getObjectId();
        int virtualIpId = clusterForm.getVirtualIpId();
        // Both an action parameter and a selected IP are needed, otherwise the request goes
        // straight to the base action.
        if (request.getParameter("action") != null && virtualIpId != -1) {
            try {
                VirtualIp virtualIP = ((CommonUC)uiUC).findVirtualIp(virtualIpId);
                if (virtualIP != null) {
                    // The comparison ignores case, so "addvirtualiplink" also matches. Any other
                    // action value leaves the IP unchanged.
                    if (request.getParameter("action").equalsIgnoreCase("addVirtualIPLink")) {
                        virtualIP.setClusterId(new Integer(clusterId));
                        uiUC.updateVirtualIp(virtualIP);
                        // Resetting to -1 clears the selection so it is not applied a second time.
                        clusterForm.setVirtualIpId(-1);
                    } else if (request.getParameter("action").equalsIgnoreCase("removeVirtualIPlink")) {
                        virtualIP.setClusterId(null);
                        uiUC.updateVirtualIp(virtualIP);
                        clusterForm.setVirtualIpId(-1);
                    }
                }
            } catch (DataCenterException e) {
                KanahaApplicationException eu = new KanahaApplicationException(ErrorCode.uiDataCenterError, e.getMessage(), e);
                // The error is posted to the location instead of thrown, so super.perform still
                // runs.
                location.postException(log, eu.getErrorCode(), eu);
            }
        
        }
        return super.perform(mapping, form, request, response);
    }
}
