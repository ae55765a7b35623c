/*
 * Forwards single-switch VLAN and port operations to the SwitchComponent EJB and returns the
 * Integer each one answers. Every method fetches a fresh remote reference through
 * getSwitchComponent, so calls need no set-up and may come in any order. A DcmInteractionException
 * from the bean reaches the caller unchanged, while a RemoteException is wrapped in an unchecked
 * EJBException.
 */
package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

import com.quasavio.ejb.EJBClient;

/**
 * Client proxy of the SwitchComponent EJB.
 */
public class SwitchComponentProxy implements ISwitchComponentProxy {

    /**
     * The proxy holds no state, so a new instance may be made for each call, as the fabric bean
     * does once per switch.
     */
    public SwitchComponentProxy() {
    }

    /**
     * @see SwitchComponent#createVLAN(int, String, int, int)
     */
    public Integer createVLAN(int switchId, String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException {
        try {
            return getSwitchComponent().createVLAN(switchId, vlanName, vlanNumber, subnetworkId);
        } catch (RemoteException e) {
            // Wrapping the RemoteException with it as the cause leaves DcmInteractionException as
            // the only checked exception callers must handle.
            throw new EJBException(e);
        }
    }

    /**
     * @see SwitchComponent#movePortToVLAN(int, int, int, String, int)
     */
    public Integer movePortToVLAN(int switchId, int sourceVLANId, int destinationVLANId, String portModule,
            int portNumber) throws DcmInteractionException {
        try {
            // The arguments are passed in the order the remote method declares: source VLAN before
            // destination VLAN, then module before port number.
            return getSwitchComponent().movePortToVLAN(switchId, sourceVLANId, destinationVLANId, portModule,
                    portNumber);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SwitchComponent#removeVLAN(int, int)
     */
    public Integer removeVLAN(int switchId, int vlanId) throws DcmInteractionException {
        try {
            return getSwitchComponent().removeVLAN(switchId, vlanId);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SwitchComponent#turnPortOff(int, String, int)
     */
    public Integer turnPortOff(int switchId, String portModule, int portNumber) throws DcmInteractionException {
        try {
            return getSwitchComponent().turnPortOff(switchId, portModule, portNumber);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * @see SwitchComponent#turnPortOn(int, String, int)
     */
    public Integer turnPortOn(int switchId, String portModule, int portNumber) throws DcmInteractionException {
        try {
            return getSwitchComponent().turnPortOn(switchId, portModule, portNumber);
        } catch (RemoteException e) {
            throw new EJBException(e);
        }
    }

    /**
     * Nothing is cached, so each proxy call asks EJBClient again for the bean registered under
     * this name.
     */
    private static SwitchComponent getSwitchComponent() {
        return (SwitchComponent) EJBClient.create("SwitchComponent");
    }
}
