package com.quasavio.ejb.dcm.interaction;

import java.util.Iterator;

import org.apache.log4j.Logger;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.Switch;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.Vlan;

/**
 * Bean of the SwitchComponent EJB: creates or removes a VLAN on a switch,
 * moves a port to another VLAN, turns a port on or off.
 */
public class SwitchComponentBean extends DcmInteractionBean {

    private static final Logger log = Logger.getLogger(SwitchComponentBean.class);

    public SwitchComponentBean() {
    }

    /**
     * Starts Switch.CreateVLAN on the switch.
     *
     * @return the id of the deployment request
     */
    public Integer createVLAN(int switchId, String vlanName, int vlanNumber, int subnetworkId)
            throws DcmInteractionException {
        return start("Switch.CreateVLAN", new Object[] {new Integer(switchId), vlanName, new Integer(vlanNumber),
                new Integer(subnetworkId)});
    }

    /**
     * Starts Switch.MovePortToVLAN on the switch.
     *
     * @return the id of the deployment request
     */
    public Integer movePortToVLAN(int switchId, int sourceVLANId, int destinationVLANId, String portModule,
            int portNumber) throws DcmInteractionException {
        return start("Switch.MovePortToVLAN", new Object[] {new Integer(switchId), new Integer(sourceVLANId),
                new Integer(destinationVLANId), portModule, new Integer(portNumber)});
    }

    /**
     * Starts Switch.RemoveVLAN on the switch.
     *
     * @return the id of the deployment request
     */
    public Integer removeVLAN(int switchId, int vlanId) throws DcmInteractionException {
        return start("Switch.RemoveVLAN", new Object[] {new Integer(switchId), new Integer(vlanId)});
    }

    /**
     * Starts Switch.TurnPortOff on the switch.
     *
     * @return the id of the deployment request
     */
    public Integer turnPortOff(int switchId, String portModule, int portNumber) throws DcmInteractionException {
        return start("Switch.TurnPortOff", new Object[] {new Integer(switchId), portModule, new Integer(portNumber)});
    }

    /**
     * Starts Switch.TurnPortOn on the switch.
     *
     * @return the id of the deployment request
     */
    public Integer turnPortOn(int switchId, String portModule, int portNumber) throws DcmInteractionException {
        return start("Switch.TurnPortOn", new Object[] {new Integer(switchId), portModule, new Integer(portNumber)});
    }

    /**
     * Records the VLAN the switch has created, unless the switch fabric has
     * one of that number already (each switch of a fabric creates it).
     */
    public void postCreateVLAN(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments == null) {
            return;
        }
        Switch device = (Switch) found(getDcm().findSwitch(intValue(arguments[0])), arguments[0]);
        if (findVlan(device.getSwitchFabricId(), intValue(arguments[2])) == null) {
            Vlan vlan = new Vlan();
            vlan.setName((String) arguments[1]);
            vlan.setVlanNumber(intValue(arguments[2]));
            vlan.setSubnetworkId((Integer) arguments[3]);
            vlan.setSwitchFabricId(device.getSwitchFabricId());
            try {
                int vlanId = getDcm().createVlan(vlan);
                log.info("VLAN " + vlanId + " created by switch " + device.getId());
            } catch (DataCenterException e) {
                throw failure(e);
            }
        }
    }

    /**
     * Records that the port is on the destination VLAN.
     */
    public void postMovePortToVLAN(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null) {
            SwitchPort port = findPort(arguments[0], arguments[3], arguments[4]);
            try {
                getDcm().setSwitchPortVlan(port.getId(), (Integer) arguments[2]);
            } catch (DataCenterException e) {
                throw failure(e);
            }
            log.info("Switch port " + port.getId() + " is on VLAN " + arguments[2]);
        }
    }

    /**
     * Records that the VLAN is gone, unless another switch of its fabric has
     * recorded it already.
     */
    public void postRemoveVLAN(int requestId) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null && getDcm().findVlan(intValue(arguments[1])) != null) {
            try {
                getDcm().deleteVlan(intValue(arguments[1]));
            } catch (DataCenterException e) {
                throw failure(e);
            }
            log.info("VLAN " + arguments[1] + " removed by switch " + arguments[0]);
        }
    }

    /**
     * Records that the port is turned off.
     */
    public void postTurnPortOff(int requestId) throws DcmInteractionException {
        setPortEnabled(requestId, false);
    }

    /**
     * Records that the port is turned on.
     */
    public void postTurnPortOn(int requestId) throws DcmInteractionException {
        setPortEnabled(requestId, true);
    }

    private void setPortEnabled(int requestId, boolean enabled) throws DcmInteractionException {
        Object[] arguments = getArguments(requestId);
        if (arguments != null) {
            SwitchPort port = findPort(arguments[0], arguments[1], arguments[2]);
            port.setEnabled(enabled);
            try {
                getDcm().updateDcmObject(port);
            } catch (DataCenterException e) {
                throw failure(e);
            }
            log.info("Switch port " + port.getId() + (enabled ? " turned on" : " turned off"));
        }
    }

    /**
     * @return the port of the switch with that module and number
     */
    private static SwitchPort findPort(Object switchId, Object module, Object number) throws DcmInteractionException {
        for (Iterator it = getDcm().findPortsBySwitchId(intValue(switchId)).iterator(); it.hasNext();) {
            SwitchPort port = (SwitchPort) it.next();
            if (port.getPortNumber() == intValue(number)
                    && String.valueOf(module).equals(String.valueOf(port.getModuleName()))) {
                return port;
            }
        }
        return (SwitchPort) found(null, "port " + module + "/" + number + " of switch " + switchId);
    }

    /**
     * @return the VLAN of the switch fabric with that number; null if there is
     *         none, or no fabric
     */
    private static Vlan findVlan(Integer switchFabricId, int vlanNumber) {
        if (switchFabricId != null) {
            for (Iterator it = getDcm().findVlansByFabricId(switchFabricId.intValue()).iterator(); it.hasNext();) {
                Vlan vlan = (Vlan) it.next();
                if (vlan.getVlanNumber() == vlanNumber) {
                    return vlan;
                }
            }
        }
        return null;
    }
}
