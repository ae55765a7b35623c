package com.quasavio.ejb.dcm.interaction;

/**
 * The logical operations on a switch fabric that callers start through the SwitchFabricComponent EJB.
 * Each answers the ids of the deployment requests that run the operation on the fabric's switches.
 */
public interface ISwitchFabricComponentProxy {

    /**
     * Starts Switch.CreateVLAN on each switch of the fabric.
     */
    Integer[] createVLAN(int switchFabricId, String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException;

    /**
     * Starts Switch.RemoveVLAN on each switch of the fabric.
     */
    Integer[] removeVLAN(int switchFabricId, int vlanId) throws DcmInteractionException;
}
