/*
 * A Struts dispatch action for VLANs that routes each request to add, edit, insert, update or
 * delete. add and edit only fill in the form and return to the mapping's input page. insert,
 * update and delete write to storage through a UserInterfaceUC taken from UCFactory. They log
 * DataCenterException and KanahaSystemException against the request and forward back in every
 * case. insert and update both use formToObject to copy form fields onto a Vlan. delete refuses to
 * remove a VLAN that still has managed systems and posts a message instead.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.Subnetwork;
import com.quasavio.kanaha.datacentermodel.SwitchFabric;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.datacentermodel.Vlan;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to work with VLANs.
 */

public class VlanAction extends BaseDispatchAction {

  public static final String IBM_COPYRIGHT =
	"Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -"
		+ "Use, duplication or \n" + "disclosure restricted by GSA ADP"
		+ " Schedule Contract with IBM Corp.";

  /** 
   * Add a VLAN.
   * @throws IOException
   * @throws ServletException
   */
  public ActionForward add(
	  ActionMapping mapping,
	  ActionForm form,
	  HttpServletRequest request,
	  HttpServletResponse response)
	  throws IOException, ServletException {

	VlanForm vlanForm = (VlanForm) form;
	// A null parent leaves both id fields at their form defaults.
	Object parentObject = getLocation(request).getParentObject();
	// get parent's id
	
	if(parentObject != null)
	{
		// If the parent is a Subnetwork, its id goes into subnetID. If it is a SwitchFabric, its
		// id goes into parentId. Any other parent type sets neither.
		if(parentObject instanceof Subnetwork)
		{
			vlanForm.setSubnetID(((Subnetwork)parentObject).getId());
		}
		else if(parentObject instanceof SwitchFabric)
		{
			vlanForm.setParentId(((SwitchFabric)parentObject).getId());
		}
	}
		

	// Only prepares the form; nothing is stored until insert runs.
	return new ActionForward(mapping.getInput());
  } 

  /** 
   * Display Edit form for a VLAN.
   * @throws IOException
   * @throws ServletException
   */
  public ActionForward edit(
	  ActionMapping mapping,
	  ActionForm form,
	  HttpServletRequest request,
	  HttpServletResponse response)
	  throws IOException, ServletException{ 
		  
	  VlanForm vlanForm = (VlanForm) form;
	  // get Vlan from location
	  Vlan vlan  = (Vlan)(getLocation(request).getObject());

	  // set form field
	  vlanForm.setId(vlan.getId());
	  vlanForm.setName(vlan.getName()); 
	  // parentId carries the switch fabric id, and formToObject reads it back into the same Vlan
	  // field.
	  vlanForm.setParentId( vlan.getSwitchFabricId() );
	  vlanForm.setSubnetID(vlan.getSubnetworkId());
	  vlanForm.setVlanNumber(vlan.getVlanNumber());

	  return new ActionForward(mapping.getInput());
  }

  /** 
   * Insert a VLAN.
   * @throws IOException
   * @throws ServletException
   */
  public ActionForward insert(
	  ActionMapping mapping,
	  ActionForm form,
	  HttpServletRequest request,
	  HttpServletResponse response)
	  throws IOException, ServletException {

	// now add the vlan to the location.
	Vlan vlan = new Vlan();
	// The object type has to be set here because formToObject does not set it.
	vlan.setObjectType(DcmObjectType.VLAN);

	// Copies the name, subnet, switch fabric and VLAN number; the form id is not copied.
	formToObject((VlanForm) form, vlan);
	try {

		UserInterfaceUC ui = 
			UCFactory.newUserInterfaceUC();
		ui.createVlan(vlan);
	} catch (DataCenterException e) {
		log(request, e);
	}
	  catch (KanahaSystemException e) {
		log(request, e);
	}
	// The request forwards back whether or not the create succeeded; a failure is only logged.
	return forwardBack(request);

  } 

  /** 
   * Update a VLAN.
   * @throws IOException
   * @throws ServletException
   */
  public ActionForward update(
	  ActionMapping mapping,
	  ActionForm form,
	  HttpServletRequest request,
	  HttpServletResponse response)
	  throws IOException, ServletException {

	  VlanForm vlanForm = (VlanForm) form;
	  CommonUC commonUC = (CommonUC)(UCFactory.newUserInterfaceUC());
	  // The stored VLAN is loaded first so that fields formToObject does not touch, such as the
	  // id, keep their stored values.
	  Vlan vlan = commonUC.findVlan(vlanForm.getId());
	  formToObject(vlanForm, vlan);
	  try
	  {
		  UserInterfaceUC ui = 
			  UCFactory.newUserInterfaceUC();

		  ui.updateVlan(vlan);

	  } catch (DataCenterException e) {
		log(request, e);
	  }
	  catch (KanahaSystemException e) {
		log(request, e);
	  }	
	  return forwardBack(request);
  }
  
	/**
	 * @param vform
	 * @param vlan
	 */
	protected void formToObject( VlanForm vform, Vlan vlan) {
		// Copies only these four fields, so the caller decides what the remaining fields of the
		// Vlan hold.
		vlan.setName(vform.getName());
		vlan.setSubnetworkId(vform.getSubnetID());
		vlan.setSwitchFabricId( vform.getParentId() );
		vlan.setVlanNumber(vform.getVlanNumber());
	}
	

  /** 
   * Delete a VLAN.
   * @throws IOException
   * @throws ServletException
   */
  public ActionForward delete(
	  ActionMapping map,
	  ActionForm form,
	  HttpServletRequest request,
	  HttpServletResponse response)
	  throws IOException, ServletException {

	Vlan vlan = (Vlan) getLocation(request).getObject();
	try {
		UserInterfaceUC ui = 
			UCFactory.newUserInterfaceUC();
			
		CommonUC commonUC = (CommonUC)(ui);		
		Collection c = commonUC.findManagedSystemByVlanId(vlan.getId());
		
		// A collection that is null or empty allows the delete; one or more managed systems blocks
		// it.
		if (!(c == null)  && !(c.size() == 0)){
			Location l = (Location) (request.getAttribute(Location.LOCATION));
			// The message is posted on the request's Location attribute, and the request still
			// forwards back without deleting anything.
			l.postMessage ("Vlan can not be deleted as long as there are devices associated with it. Please resolve conflict");

		}else{
			ui.deleteVlan(vlan.getId());		
					
		}
	} catch (DataCenterException e) {
		log(request, e);
	} 
	catch (KanahaSystemException e) {
		log(request, e);
	}
	// The request forwards back whether the VLAN was deleted or the delete was blocked.
	return forwardBack(request);
  }

}
