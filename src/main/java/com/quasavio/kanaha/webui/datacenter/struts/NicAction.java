/*
 * Struts dispatch handlers that add, show, change and delete a network card and its link to a
 * switch port. The edit and editSwitchPort handlers copy the card's flags, MAC address and name
 * into a NicForm, along with the switch, port, module and VLAN of the port that holds the card,
 * and then return to the mapping's input page. Insert and update copy the form back through
 * formToNic, save the card through a UserInterfaceUC, then call updateSwitchPort with the card id
 * so that the port link matches the form. Delete frees any port that points at the card before
 * removing it. Caught data-center, UI and system errors are logged, and the user is still sent
 * back to the previous page.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserInterfaceUC;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.webui.Location;
import com.quasavio.kanaha.webui.UIException;
import com.quasavio.kanaha.webui.struts.BaseDispatchAction;
import com.quasavio.kanaha.webui.struts.BaseForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NicAction extends BaseDispatchAction {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule " +
    "Contract with IBM Corp.";

  /**
   * Handle the "Add" action.
   */
  
  public ActionForward add(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

		// The form gets the parent's id only when the location's parent is a managed system;
		// otherwise parentId keeps its current value. Insert later copies parentId into the new
		// card's system id.
		Object parentLocation = getLocation(request).getParentObject();
    if(parentLocation != null && parentLocation instanceof ManagedSystem)
      ((NicForm)form).setParentId(((ManagedSystem)parentLocation).getId());
		return new ActionForward(mapping.getInput());
  }

  /**
   * Handle the "Edit" action.
   */
  public ActionForward edit(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    // The location object must be a Nic, or the cast fails.
    Nic nic = (Nic)getLocation(request).getObject();
    NicForm nicForm = (NicForm)form;

    nicForm.setFailed(nic.isFailed());
    nicForm.setMacaddress(nic.getMacaddress());
    nicForm.setManaged(nic.isManaged());
    nicForm.setNetbootEnabled(nic.isNetbootEnabled());
    nicForm.setName(((DcmObject)nic).getName());

    // The port is looked up by the card's id. If the card has no port, the form's switch, port,
    // module and VLAN stay as they are, and switch and VLAN default to NULL_ID.
    CommonUC dcmImpl = (CommonUC)UCFactory.newUserInterfaceUC();
    SwitchPort port = dcmImpl.findSwitchPortByNic(((DcmObject)nic).getId());

    if(port != null) {
      nicForm.setPortNumber(port.getPortNumber());
      nicForm.setPortModule(port.getModuleName());
      nicForm.setSwitchId(((Nic)port).getSystemId());

      // A null VLAN leaves the form's vlanId unchanged, NULL_ID by default, and updateSwitchPort
      // later reads that as no VLAN.
      Integer vlanId = port.getVlanId();
      if(vlanId != null) nicForm.setVlanId(vlanId.intValue());
    }

		return new ActionForward(mapping.getInput());
  }


  /**
   * Handle the "Edit Switch Port" action.
   */
  public ActionForward editSwitchPort(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    // This handler is reached from a switch port page, so the location object is the port, and the
    // card is found from the port's id.
    Location location = getLocation(request);
	SwitchPort port = (SwitchPort)location.getObject();

    CommonUC dcmImpl = (CommonUC)UCFactory.newUserInterfaceUC();
    Nic nic = dcmImpl.findNic(port.getId());
    NicForm nicForm = (NicForm)form;

    nicForm.setFailed(nic.isFailed());
    nicForm.setMacaddress(nic.getMacaddress());
    nicForm.setManaged(nic.isManaged());
    nicForm.setNetbootEnabled(nic.isNetbootEnabled());
    nicForm.setName(((DcmObject)nic).getName());

    // The port is looked up again by the card's id, so the form fills exactly as it would in edit.
    dcmImpl = (CommonUC)UCFactory.newUserInterfaceUC();
    port = dcmImpl.findSwitchPortByNic(((DcmObject)nic).getId());

    if(port != null) {
      nicForm.setPortNumber(port.getPortNumber());
      nicForm.setPortModule(port.getModuleName());
      nicForm.setSwitchId(((Nic)port).getSystemId());

      Integer vlanId = port.getVlanId();
      if(vlanId != null) nicForm.setVlanId(vlanId.intValue());
    }

		return new ActionForward(mapping.getInput());
  }


  /**
   * Handle the "Insert" action.
   */
  
  public ActionForward insert(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    NicForm nicForm = (NicForm)form;

    // A new card gets type NIC and takes its system id from the form's parentId, which add filled
    // in from the parent managed system.
    Nic nic = new Nic();
    nic.setObjectType(DcmObjectType.NIC);
    nic.setSystemId(nicForm.getParentId());
    formToNic(nicForm, nic);
    try {
      UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
      // The int that createNic returns is used as the card id for the port link. If
      // updateSwitchPort then throws, the card has already been created.
      updateSwitchPort(uc.createNic(nic), nicForm, uc);
    } catch (DataCenterException dce){
      log(request,dce);
    } catch (UIException uie) {
      log(request,uie);
    } catch (KanahaSystemException kse){
      log(request,kse);
    }

    return forwardBack(request);
  }


  /**
   * Handle the "Update" action.
   */
  
  public ActionForward update(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    Location location = getLocation(request);
    NicForm nicForm = (NicForm)form;

    // The changes go onto the location's own Nic object before updateNic saves it.
    Nic nic = (Nic)location.getObject();
    formToNic(nicForm, nic);
    try {
      UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
      uc.updateNic(nic);
      // The port link is changed only after updateNic returns, so an exception from updateNic
      // skips it.
      updateSwitchPort(((DcmObject)nic).getId(), nicForm, uc);
    } catch (DataCenterException dce){
      log(request,dce);
    } catch (UIException uie) {
      log(request,uie);
    } catch (KanahaSystemException kse){
      log(request,kse);
    }

    return forwardBack(request);
  }


  /**
   * Handle the "delete" action
   */
  
  public ActionForward delete(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    DcmObject obj = (Nic)getLocation(request).getObject();
    try {
      UserInterfaceUC uc = UCFactory.newUserInterfaceUC();

      // Any port that still points at the card is cleared first, so that port no longer refers to
      // the card when deleteNic removes it.
      SwitchPort port = ((CommonUC)uc).findSwitchPortByNic(obj.getId());
      if(port!=null) {
        port.setNicId(null);
        uc.updateSwitchPort(port);
      }

      uc.deleteNic(obj.getId());
    } catch (DataCenterException dce){
      log(request,dce);
    } catch (KanahaSystemException kse){
      log(request,kse);
    }

    return forwardBack(request);
  }

  /**
   * Copies only the card's own fields; switch, port, module and VLAN are handled by
   * updateSwitchPort.
   */
  private void formToNic(NicForm form, Nic nic) {
    nic.setFailed(form.isFailed());
    nic.setMacaddress(form.getMacaddress());
    nic.setManaged(form.isManaged());
    nic.setNetbootEnabled(form.isNetbootEnabled());
    nic.setName(form.getName());
  }

  /**
   * Makes the switch port link of card nicId match the form. With switchId NULL_ID, any current
   * port is freed. Otherwise, a current port that differs in switch, number or module is freed,
   * and the same port gets the form's VLAN if that changed. The target port is then found by
   * switch, module and number, or by switch and number when the module is empty; it is created if
   * absent, or else claimed and given the VLAN. Example: moving card 7 from port 5 to port 6 on
   * switch 3 frees port 5, then links port 6 to card 7.
   */
  public void updateSwitchPort(int nicId, NicForm form, UserInterfaceUC uc)
   throws DataCenterException, UIException {

    int switchId = form.getSwitchId();
    int portNumber = form.getPortNumber();
    String portModule = form.getPortModule();
    // A form VLAN of NULL_ID becomes null, which means the port has no VLAN.
    Integer vlanIdValue =
      form.getVlanId() == NicForm.NULL_ID ? null : new Integer(form.getVlanId());

    Integer nicIdValue = new Integer(nicId);

    SwitchPort port = ((CommonUC)uc).findSwitchPortByNic(nicId);
    if(switchId == NicForm.NULL_ID) {
      if(port != null) {
        port.setNicId(null);
        uc.updateSwitchPort(port);
      }
    } else {
      if(port != null) {
        String modName = port.getModuleName();
        // Two module names match when both are null or they are equal; a null form module against
        // a non-null port module counts as a different port.
        if(((Nic)port).getSystemId() != switchId || port.getPortNumber() != portNumber ||
          (!( (modName==portModule) || (portModule!=null&&portModule.equals(modName)) )) ) {
          port.setNicId(null);
          uc.updateSwitchPort(port);
        } else {
          Integer vlanId = port.getVlanId();
          // Here a VLAN change is saved only for the port the card stays on; a card that moves
          // gets its VLAN when the target port is claimed below.
          if( (vlanIdValue != vlanId) ||
            (vlanIdValue != null && !vlanIdValue.equals(vlanId)) ) {
            port.setVlanId(vlanIdValue);
            uc.updateSwitchPort(port);
          }
        }
      }

      // This lookup also runs when the card stays on its current port; that port is then found
      // again and rewritten with the same card id and VLAN.
      SwitchPort portTo;
      if(portModule != null && portModule.length() > 0)
        portTo = uc.findBySwitchAndModuleAndPort(switchId, portModule, portNumber);
      else
        portTo = uc.findBySwitchAndPort(switchId, portNumber);

      if(portTo == null) {
        // No port exists yet for this switch and number, so a new one is created already holding
        // the card, with the form's managed and failed flags, module and VLAN, and NULL_ID as the
        // first constructor argument.
        SwitchPort sp = new SwitchPort(NicForm.NULL_ID, null, switchId, null,
          form.isManaged(), form.isFailed(), portModule, portNumber, vlanIdValue, nicIdValue);
        uc.createSwitchPort(sp);
      } else {
        // A port held by another card stops the change with uiSwitchPortAlreadyOccupied, carrying
        // the port number as text, while a port that already holds this card is accepted. By this
        // point the old port may already have been freed.
        if(portTo.getNicId() != null && !nicIdValue.equals(portTo.getNicId()))
          throw new UIException(
            ErrorCode.uiSwitchPortAlreadyOccupied, String.valueOf(portNumber));
        portTo.setNicId(nicIdValue);
        portTo.setVlanId(vlanIdValue);
        uc.updateSwitchPort(portTo);
      }
    }
  }

}
