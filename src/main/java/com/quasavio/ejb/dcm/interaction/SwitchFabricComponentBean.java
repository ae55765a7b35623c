package com.quasavio.ejb.dcm.interaction;

import java.util.Collection;
import java.util.Iterator;

import com.quasavio.kanaha.datacentermodel.Switch;

/**
 * Bean of the SwitchFabricComponent EJB: creates or removes a VLAN across a
 * switch fabric, by the SwitchComponent EJB's operation on each of its
 * switches.
 */
public class SwitchFabricComponentBean extends DcmInteractionBean {

    public SwitchFabricComponentBean() {
    }

    /**
     * Starts Switch.CreateVLAN on each switch of the fabric.
     *
     * @return the ids of the deployment requests, one per switch
     */
    public Integer[] createVLAN(int switchFabricId, String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException {
        Collection switches = getDcm().findSwitchesByFabricId(switchFabricId);
        Integer[] requestIds = new Integer[switches.size()];
        Iterator it = switches.iterator();
        for (int i = 0; i < requestIds.length; i++) {
            requestIds[i] = new SwitchComponentProxy().createVLAN(((Switch) it.next()).getId(), vlanName, vlanNumber,
                    subnetworkId);
        }
        return requestIds;
    }

    /**
     * Starts Switch.RemoveVLAN on each switch of the fabric.
     *
     * @return the ids of the deployment requests, one per switch
     */
    public Integer[] removeVLAN(int switchFabricId, int vlanId) throws DcmInteractionException {
        Collection switches = getDcm().findSwitchesByFabricId(switchFabricId);
        Integer[] requestIds = new Integer[switches.size()];
        Iterator it = switches.iterator();
        for (int i = 0; i < requestIds.length; i++) {
            requestIds[i] = new SwitchComponentProxy().removeVLAN(((Switch) it.next()).getId(), vlanId);
        }
        return requestIds;
    }
}
