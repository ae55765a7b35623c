package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.dcm.interaction.ApplicationComponentProxy;
import com.quasavio.ejb.dcm.interaction.ClusterComponentProxy;
import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.IApplicationComponentProxy;
import com.quasavio.ejb.dcm.interaction.IClusterComponentProxy;
import com.quasavio.ejb.dcm.interaction.ISoftwareComponentProxy;
import com.quasavio.ejb.dcm.interaction.SoftwareComponentProxy;
import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.webui.Location;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action to initiate a component patch rollout.  For selected servers this action calls the
 * <code>install</code> method of {@link com.quasavio.ejb.dcm.interaction.ISoftwareComponentProxy};
 * otherwise it starts an upgrade of the current cluster or application.
 */
public class ApplyPatchAction extends Action {
    public static final String IBM_COPYRIGHT = 
			"Licensed Materials - Property of ExampleSoft\n" +
			"5724-F75\n" +
			"(C) Copyright ExampleSoft Corp.  2003\n" +
			"All Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with ExampleSoft Corp.";

	/**
	 * When this parameter is present and no server rollout set a URL, the user is sent back to the
	 * Referer page instead of the current location.
	 */
	public static final String GO_BACK = "goback";

	/** Log4J logger */
	private static Logger log = Logger.getLogger(ApplyPatchAction.class.getName());

	/** Selected servers */
	private static final String SELECTED_SERVERS = "selectedServer";
	/** Server ids */
	private static final String SERVER_IDS = "ServerIDs";
	/** Patch id */
	private static final String PATCH_ID = "PatchID";
	/** Apply */
	private static final String APPLY = "apply";
	/** Live upgrade */
	private static final String LIVE = "live";
	/** Rolling upgrade */
	private static final String ROLLING = "rolling";
	/** Upgrade Type */
	private static final String UPGRADE_TYPE = "upgradeType";

	/**
	 * Applies the patch to the selected servers, or upgrades the current cluster or application.
	 *
	 * @return    ActionForward
	 *
	 * @see       org.apache.struts.action.Action#perform(ActionMapping,
	 *ActionForm, HttpServletRequest, HttpServletResponse)
	 */
        public ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
                // The Location request attribute must be set before this action runs. It supplies
                // the current object, the message area and the return URL.
                Location location = (Location) request.getAttribute(Location.LOCATION);
                DcmObject dcmObject = (DcmObject) location.getObject();
            
                // Get the patch ID.
                ApplyPatchForm form1 = (ApplyPatchForm) form;
                // only one patch possible
                Integer intPatchID = new Integer(form1.getPatchID());
				// upgrade type necessary for cluser and application
				String upgradeTypeID = form1.getUpgradeTypeID();
                
                // Stays null unless the server rollout sets it. The fallback after the rollout
                // then picks the current URL or the Referer.
                String currentURL=null;
        		boolean isError = false;
        		// Only a request carrying the apply parameter starts a rollout. Any other request
        		// just redirects.
        		if (request.getParameter(APPLY) != null){
        		// Get selected servers from the view
				String [] serverIDs = request.getParameterValues(SELECTED_SERVERS);

				// Server Patch Rollout
				if (serverIDs != null && serverIDs.length > 0 ) {
                	// Selected servers take precedence: if any server is chosen, no cluster or
                	// application upgrade runs.
                	ISoftwareComponentProxy softwareComponentProxy1= new SoftwareComponentProxy();
                    // Iterate over selected servers and call install.
                	for (int index = 0 ; index < serverIDs.length ; index ++) {
                		// Each server is tried separately, so a failure is posted and the loop
                		// carries on with the remaining servers.
                		try {
                    		// Calls the installer for a particular server.        			
                    		softwareComponentProxy1.install(intPatchID, Integer.parseInt(serverIDs[index]));
                		} catch (DcmInteractionException ex) {
    						location.postException(ex);
    						isError = true;
                		}
                	}
					currentURL = location.getCurrentURL().toString();
					// Strips the context path before the redirect. For example, /app/view?id=5
					// with context /app becomes /view?id=5.
					currentURL = currentURL.substring(request.getContextPath().length());

				// Cluster Rollout	
				} else if (dcmObject instanceof Cluster){

					// Clusters accept live or rolling, compared case-insensitively. Any other
					// value posts an error instead.
					IClusterComponentProxy cp=new ClusterComponentProxy();
					try{
						// Live Upgrade	
						if(upgradeTypeID.equalsIgnoreCase(LIVE)){
							cp.liveUpgrade(dcmObject.getId(), intPatchID);
						// Rolling Upgrade
						}else if(upgradeTypeID.equalsIgnoreCase(ROLLING)){
							cp.rollingUpgrade(dcmObject.getId(), intPatchID);
						}else{
							location.postErrorMessage("Invalid upgrade type.");
							isError = true;
						}
	    			}catch(DcmInteractionException ex){
						location.postException(ex);
						isError = true;
		    		}
				// Application	
				} else if (dcmObject instanceof Application){
					// Applications accept disruptive or nondisruptive instead of live or rolling.
					IApplicationComponentProxy ap=new ApplicationComponentProxy();
					try{
						// Disruptive used for Application
						if(upgradeTypeID.equalsIgnoreCase("disruptive")){
							ap.disruptiveUpgrade(dcmObject.getId(), intPatchID);
						// Non Disruptive used for Applications
						}else if(upgradeTypeID.equalsIgnoreCase("nondisruptive")){
							ap.nonDisruptiveUpgrade(dcmObject.getId(), intPatchID);
						}else{
							location.postErrorMessage("Invalid upgrade type.");
							isError = true;
						}
					} catch(DcmInteractionException ex){
						location.postException(ex);
						isError = true;
		    		}
				} else {				
					location.postErrorMessage("Invalid object type.");
					isError = true;
				}
				// Posted only when no step flagged an error. With several servers, one failure
				// suppresses it even if the others succeeded.
				if(!isError)
					location.postMessage("The Patch Rollout has begun and may take some time to be completed.");
			}
                    
            // Reached when no rollout ran, or when the rollout was for a cluster or application.
            if (currentURL == null) {
                    // Return to the calling page .
                    if (request.getParameter(GO_BACK) == null) {
                            // use current url
                            currentURL = location.getCurrentURL().toString();
                            currentURL = currentURL.substring(request.getContextPath().length());
                    } else {
                            // With goback, the user returns to the page named in the browser's
                            // Referer header.
                            currentURL = request.getHeader("referer");
                    }
            }
                
			// The true flag makes this a redirect rather than a forward.
			return new ActionForward(currentURL, true);
        }
}
