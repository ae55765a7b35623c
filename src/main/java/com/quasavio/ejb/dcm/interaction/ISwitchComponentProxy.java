package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a switch that callers start through the SwitchComponent EJB.
 * Each answers the id of the deployment request that runs the operation.
 */
public interface ISwitchComponentProxy {

    /**
     * Starts Switch.CreateVLAN on the switch.
     */
    Integer createVLAN(int switchId, String vlanName, int vlanNumber, int subnetworkId) throws DcmInteractionException;

    /**
     * Starts Switch.MovePortToVLAN on the switch.
     */
    Integer movePortToVLAN(int switchId, int sourceVLANId, int destinationVLANId, String portModule, int portNumber)
            throws DcmInteractionException;

    /**
     * Starts Switch.RemoveVLAN on the switch.
     */
    Integer removeVLAN(int switchId, int vlanId) throws DcmInteractionException;

    /**
     * Starts Switch.TurnPortOn on the switch.
     */
    Integer turnPortOn(int switchId, String portModule, int portNumber) throws DcmInteractionException;

    /**
     * Starts Switch.TurnPortOff on the switch.
     */
    Integer turnPortOff(int switchId, String portModule, int portNumber) throws DcmInteractionException;
}
