/*
 * Forwards VLAN creation and removal across a whole switch fabric to the SwitchFabricComponent
 * EJB, fetching the remote reference anew on each call and keeping no state. A RemoteException is
 * rethrown as an unchecked EJBException.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the SwitchFabricComponent EJB.
 */
public class SwitchFabricComponentProxy implements ISwitchFabricComponentProxy {

    public SwitchFabricComponentProxy() {
    }

    /**
     * @see SwitchFabricComponent#createVLAN(int, String, int, int)
     */
    public Integer[] createVLAN(int switchFabricId, String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException {
        try {
            // The fabric bean fills one array slot per switch of the fabric, in the order its
            // query yields them, so a fabric with no switches gives an empty array.
            return getSwitchFabricComponent().createVLAN(switchFabricId, vlanName, vlanNumber, subnetworkId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SwitchFabricComponent#removeVLAN(int, int)
     */
    public Integer[] removeVLAN(int switchFabricId, int vlanId) throws DcmInteractionException {
        try {
            return getSwitchFabricComponent().removeVLAN(switchFabricId, vlanId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * No reference is kept between calls, so each proxy method does its own lookup.
     */
    private static SwitchFabricComponent getSwitchFabricComponent() {
        return (SwitchFabricComponent) EJBClient.create("SwitchFabricComponent");
    }
}
