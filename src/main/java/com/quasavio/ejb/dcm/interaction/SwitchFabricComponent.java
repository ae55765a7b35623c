package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SwitchFabricComponent EJB: creates or removes a VLAN
 * on every switch of a switch fabric, answering the id of the deployment request
 * of each switch.
 */
public interface SwitchFabricComponent extends EJBObject {

    Integer[] createVLAN(int switchFabricId, String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException, RemoteException;

    Integer[] removeVLAN(int switchFabricId, int vlanId) throws DcmInteractionException, RemoteException;
}
