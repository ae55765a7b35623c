/*
 * Changes the VLAN of the switch port connected to a NIC. Both methods resolve the NIC, then its
 * switch port, and call setSwitchPortVlan. doIt first saves the port's current VLAN as the old
 * value of the VLAN parameter. undoIt reads that saved value back, so it depends on doIt having
 * run on the same parameter stack.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Nic;
import com.quasavio.kanaha.datacentermodel.SwitchPort;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Gets the switch port associated with the NIC and sets the VLAN on the switch
 * port.
 * 
 */
public class SetNicVlan extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String NIC_ID_PROPNAME = "NIC ID";

    public static final String VLAN_ID_PROPNAME = "VLAN ID";

    public SetNicVlan() throws DeploymentException {
        super();
    }

    /**
     * Get the switch port associated with the NIC and sets the VLAN.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        int nicId = stringToInt(runtimeParameters.getVariableNewValue(NIC_ID_PROPNAME));
        // The VLAN is converted to an Integer with stringIdToIntegerId, while the NIC id uses
        // stringToInt.
        Integer vlanId = stringIdToIntegerId(runtimeParameters.getVariableNewValue(VLAN_ID_PROPNAME));

        try {
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

            Nic nic = dcm.findNic(nicId);
            // The port is looked up by the id of the loaded NIC rather than by the raw parameter.
            SwitchPort port = dcm.findSwitchPortByNic(nic.getId());
            // String concatenation stores a null VLAN id as the text "null", and undoIt later
            // passes that text to stringIdToIntegerId.
            runtimeParameters.setVariableOldValue(VLAN_ID_PROPNAME, "" + port.getVlanId());
            dcm.setSwitchPortVlan(port.getId(), vlanId);
        } catch (DataCenterException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        }
    }

    /**
     * Get the switch port associated with the NIC and sets the VLAN to the stored
     * VLAN for the switchport.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {

        int nicId = stringToInt(runtimeParameters.getVariableNewValue(NIC_ID_PROPNAME));
        // The VLAN to restore is the old value that doIt saved, not the new value.
        Integer vlanId = stringIdToIntegerId(runtimeParameters.getVariableOldValue(VLAN_ID_PROPNAME));

        try {
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

            Nic nic = dcm.findNic(nicId);
            // The port is resolved again from the NIC instead of being kept from doIt.
            SwitchPort port = dcm.findSwitchPortByNic(nic.getId());
            dcm.setSwitchPortVlan(port.getId(), vlanId);
        } catch (DataCenterException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        }
    }

}
