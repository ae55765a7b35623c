package com.quasavio.ejb.dcm.interaction;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the SwitchComponent EJB: logical operations on a switch
 * (create or remove a VLAN, move a port to a VLAN, turn a port on or off).
 * Each method starts the workflow that implements the logical operation for the
 * object and answers the id of its deployment request; a post method is called
 * when that request has ended, to bring the data center model up to date.
 */
public interface SwitchComponent extends EJBObject {

    Integer createVLAN(int switchId, String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException, RemoteException;

    Integer movePortToVLAN(int switchId, int sourceVLANId, int destinationVLANId, String portModule, int portNumber)
            throws DcmInteractionException, RemoteException;

    Integer removeVLAN(int switchId, int vlanId) throws DcmInteractionException, RemoteException;

    Integer turnPortOff(int switchId, String portModule, int portNumber)
            throws DcmInteractionException, RemoteException;

    Integer turnPortOn(int switchId, String portModule, int portNumber) throws DcmInteractionException, RemoteException;

    void postCreateVLAN(int requestId) throws DcmInteractionException, RemoteException;

    void postMovePortToVLAN(int requestId) throws DcmInteractionException, RemoteException;

    void postRemoveVLAN(int requestId) throws DcmInteractionException, RemoteException;

    void postTurnPortOff(int requestId) throws DcmInteractionException, RemoteException;

    void postTurnPortOn(int requestId) throws DcmInteractionException, RemoteException;
}
