/*
 * Handles the network-interface form as a dispatch action with add, edit, insert, update and
 * delete handlers, each working on the interface or parent system held by the request location.
 * add and edit fill the form: add pre-selects a subnetwork from the VLAN of the NIC's switch port,
 * and edit loads the interface's fields and ACL id. insert either starts a datacenter interaction
 * through the IP system component proxy or creates the interface directly. insert and update keep
 * the interface's ACL mapping in step with the form through mapAcl. Data-center and system
 * exceptions are logged, and each write handler returns through forwardBack.
 */
package com.quasavio.kanaha.webui.datacenter.struts;

import com.quasavio.ejb.dcm.interaction.DcmInteractionException;
import com.quasavio.ejb.dcm.interaction.IIPSystemComponentProxy;
import com.quasavio.ejb.dcm.interaction.IPSystemComponentProxy;
import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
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
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the network interface associated card forms.
 */
public class NetworkInterfaceAction extends BaseDispatchAction {
	public static final String IBM_COPYRIGHT = 
	"Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights " +
	"-Use, duplication or \ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.";

    public ActionForward add(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        NetworkInterfaceForm niForm = (NetworkInterfaceForm)form;
        
		Location location = getLocation(request);
		
		Object parentObject = location.getParentObject();
		
		// The parent id is set only when the location's parent is a managed system; otherwise the
		// form keeps whatever parent id it had.
		if (parentObject != null && parentObject instanceof ManagedSystem) { 
			ManagedSystem managedSystem = (ManagedSystem)parentObject;
			niForm.setParentId(managedSystem.getId());
		}
		
		int nicId = niForm.getNicId();
        // A non-negative NIC id triggers a lookup of its switch port. If that port is on a VLAN,
        // the VLAN's subnetwork becomes the form's default subnetwork.
        if (nicId >= 0) {
            CommonUC uc = UCFactory.newUserInterfaceUC();
            SwitchPort switchPort = uc.findSwitchPortByNic(nicId);
            if (switchPort != null && switchPort.getVlanId() != null) {
                Integer subnetworkId = uc.findVlan(switchPort.getVlanId()).getSubnetworkId();
                niForm.setSubnetworkId(subnetworkId);
            }
        }
        
        // Returns to the input page so the prefilled form is shown.
        return new ActionForward(mapping.getInput());
    }

    public ActionForward edit(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
		Object object = getLocation(request).getObject();
		NetworkInterfaceForm niForm = (NetworkInterfaceForm)form;
		NetworkInterface networkInterface = (NetworkInterface)object;
		niForm.setFailed(networkInterface.isFailed());
		niForm.setIpaddress(networkInterface.getIpaddress());
		niForm.setManaged(networkInterface.isManaged());
		niForm.setName(networkInterface.getName());

		// A null NIC or subnetwork id leaves the form's value as it was.
		Integer nicId = networkInterface.getNicId();		
		if (nicId != null) {
			niForm.setNicId(nicId.intValue());
		}

		Integer subnetworkId = networkInterface.getSubnetworkId();        
		if (subnetworkId != null) {
			niForm.setSubnetworkId(subnetworkId.intValue());
		}

		CommonUC acl = UCFactory.newUserInterfaceUC();
		// An interface with no ACL mapping leaves the form's ACL id unchanged.
		AclNetworkInterface aclNetworkInterface = acl.findAclMappingByInterfaceId(((DcmObject)networkInterface).getId());
		if (aclNetworkInterface != null) {
			niForm.setAclId(aclNetworkInterface.getAclId());
		}
		
	    return new ActionForward(mapping.getInput());
    }
    
    public ActionForward insert(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
		NetworkInterfaceForm niForm = (NetworkInterfaceForm)form;

		// With the interaction flag set, the interface is not stored here. The proxy request in
		// invokeDcmInteraction does the work, and no ACL mapping is made.
		if (niForm.isDcmInteraction()) {
		    invokeDcmInteraction(niForm, getLocation(request), null);
		} else {
			NetworkInterface networkInterface = new NetworkInterface();
			networkInterface.setObjectType(DcmObjectType.NETWORK_INTERFACE);
			networkInterface.setSystemId(niForm.getParentId());
			// A negative NIC id leaves the interface without a NIC. The system and NIC ids are set
			// here because formToNetworkInterface does not copy them.
			if (niForm.getNicId() >= 0) {
				networkInterface.setNicId(new Integer(niForm.getNicId()));
			}
			
			formToNetworkInterface(niForm, networkInterface);
			
            try {
				UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
				int id = uc.createNetworkInterface(networkInterface);
			    // The ACL mapping needs the id returned by createNetworkInterface, so it is made
			    // only after the interface exists. If the create throws, the exception is logged
			    // and no mapping is attempted.
			    mapAcl(id, niForm, uc);
			} catch (DataCenterException e) {
			    log(request, e);
			} catch (KanahaSystemException e) {
                log(request, e);
            }
		}

        return forwardBack(request);
    }

	/**
	 * An ACL id of 0 or less means no mapping; only a positive id links the interface to that ACL.
	 */
	private void mapAcl(int id, NetworkInterfaceForm niForm, UserInterfaceUC uc) throws DataCenterException {
		if (niForm.getAclId()>0) {
			AclNetworkInterface ani = new AclNetworkInterface();
			ani.setNetworkInterfaceId(id);
			ani.setAclId(niForm.getAclId());
			uc.createAclMapping(ani);
		}
	}

    public ActionForward delete(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        NetworkInterface networkInterface =
			(NetworkInterface)getLocation(request).getObject();
			
		CommonUC uc = UCFactory.newUserInterfaceUC();
        
        try {
            // Routes or real IPs that refer to the interface block the delete. The thrown
            // DataCenterException is caught below and logged, and nothing is removed.
            Collection existedRoutes = uc.findRouteByNetworkInterface(((DcmObject)networkInterface).getId());
            if (existedRoutes.size() > 0) {
                throw new DataCenterException(ErrorCode.uiCantDeleteIterfaceRoutesExist);
            }
            
            Collection existedRealIps = uc.findRealIpByNetworkInterface(((DcmObject)networkInterface).getId());
            if (existedRealIps.size() > 0) {
                throw new DataCenterException(ErrorCode.uiCantDeleteIterfaceRealIPExists);
            }
            
            // The ACL mapping is removed before the interface itself is deleted.
            AclNetworkInterface ani =
            	uc.findAclMappingByInterfaceId(((DcmObject)networkInterface).getId());
            if (ani != null) {
                uc.deleteAclMapping(ani.getAclId(), ani.getNetworkInterfaceId());
            }
            
            uc.deleteNetworkInterface(((DcmObject)networkInterface).getId());
        } catch (DataCenterException e) {
			log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }
            
        return forwardBack(request);
    }
 
  public ActionForward update(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException {
        Location location = getLocation(request);
		NetworkInterfaceForm niForm = (NetworkInterfaceForm)form;
		NetworkInterface networkInterface = (NetworkInterface)location.getObject();
		formToNetworkInterface(niForm, networkInterface);

		try {
		    UserInterfaceUC uc = UCFactory.newUserInterfaceUC();
			uc.updateNetworkInterface(networkInterface);
			
			int id = ((DcmObject)networkInterface).getId();
		    AclNetworkInterface ani = uc.findAclMappingByInterfaceId(id);
			// With a stored mapping to ACL 3 and a form ACL of 5, the old mapping is deleted and
			// mapAcl then links ACL 5. A form ACL of 0 deletes the mapping and adds none. An
			// unchanged ACL keeps the mapping, and with no stored mapping mapAcl may add one.
			if (ani != null && ani.getAclId()!=niForm.getAclId()) {	// map changed
			    uc.deleteAclMapping(ani.getAclId(), ani.getNetworkInterfaceId());
				ani = null;
			}
			if (ani==null) mapAcl(id, niForm, uc);
		} catch (DataCenterException e) {
			log(request, e);
        } catch (KanahaSystemException e) {
            log(request, e);
        }

        return forwardBack(request);
    }

	private void formToNetworkInterface(
		NetworkInterfaceForm niForm,
		NetworkInterface networkInterface) {
		// Copies only the editable fields; the system and NIC ids on the interface are left as
		// they are.
		networkInterface.setFailed(niForm.isFailed());
		networkInterface.setIpaddress(niForm.getIpaddress());
		networkInterface.setManaged(niForm.isManaged());
		networkInterface.setName(niForm.getName());
		// -1 == manual selected (unknown) subnetwork
		networkInterface.setSubnetworkId(niForm.getSubnetworkId() == -1
            ? null : new Integer(niForm.getSubnetworkId()));
	}

	private void invokeDcmInteraction(BaseForm form, Location location,
            DcmObject parentObject) {
		
        NetworkInterfaceForm niForm = (NetworkInterfaceForm)form;
		CommonUC uc = location.getContext().getDataCenter();
		IIPSystemComponentProxy proxy = new IPSystemComponentProxy();
		
		// If no NIC matches the form's NIC id, a message is posted and no request is sent.
		Nic nic = uc.findNic(niForm.getNicId());
        if (nic != null) {
            try {
                // The NIC's system id and its own object id are passed as the target system and
                // slot number, with no request id. The form supplies subnetwork, name, address,
                // gateway and managed flag.
                Integer id = nic.getSystemId();
                Integer requestId = null;
                Integer slotNum = new Integer(((DcmObject)nic).getId());
                int subnetworkId = niForm.getSubnetworkId();
                String devName = niForm.getName();
                String ipAddress = niForm.getIpaddress();
                String gateway = niForm.getDefaultGateway();
                boolean managed = niForm.isManaged();
                 
                // The returned id names the started interaction and is shown to the user. A
                // DcmInteractionException is wrapped as an unexpected UI error and logged, and no
                // message is posted.
                id = proxy.addIPAddress(id, requestId, slotNum, subnetworkId, devName, 
                        ipAddress, gateway, managed);
                
                location.postMessage("A datacenter interaction #" + id.toString() + " was initiated successfully."); 
            } catch (DcmInteractionException e) {
                UIException ex = new UIException(ErrorCode.uiUnexpectedUIError, e.getMessage(), e);
                log(location.getRequest(), ex);
            }
        } else {
            location.postMessage("There is no NIC to add the network interface to");
        }
    }
}
