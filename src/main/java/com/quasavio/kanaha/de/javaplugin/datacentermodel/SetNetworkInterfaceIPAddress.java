/*
 * Assigns an IP address and subnetwork to a network interface and supports undo. doIt first saves
 * the interface's current subnetwork id and IP address as the old values of the same parameters in
 * the ParameterStack, then applies the new ones. undoIt reads those old values back and applies
 * them. Because of this, undoIt only restores correctly after doIt has run on the same parameter
 * stack.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Driver to set the IP address and subnetwork of a network interface.
 * 
 */

public class SetNetworkInterfaceIPAddress extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String NET_ITF_ID_PROPNAME = "Network Interface ID";

    public static final String IP_ADDRESS_PROPNAME = "IP Address";

    public static final String SUBNET_ID_PROPNAME = "Subnetwork ID";

    public SetNetworkInterfaceIPAddress() throws DeploymentException {
        super();
    }

    /**
     * Assigns the passed IP address to the passed network interface.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        // The interface id and subnet id are parsed to int; the IP address is passed on as the raw
        // string.
        int netItfId = stringToInt(runtimeParameters.getVariableNewValue(NET_ITF_ID_PROPNAME));
        int subnetId = stringToInt(runtimeParameters.getVariableNewValue(SUBNET_ID_PROPNAME));
        String ipAddress = (String) runtimeParameters.getVariableNewValue(IP_ADDRESS_PROPNAME);

        try {
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
            NetworkInterface netItf = dcm.findNetworkInterface(netItfId);
            // The current values are stored before the change so undoIt can restore them; a null
            // subnetwork id is kept as null instead of turning into the text "null".
            runtimeParameters.setVariableOldValue(SUBNET_ID_PROPNAME, netItf.getSubnetworkId() == null ? null : String
                    .valueOf(netItf.getSubnetworkId()));
            runtimeParameters.setVariableOldValue(IP_ADDRESS_PROPNAME, netItf.getIpaddress());
            dcm.setNetworkInterfaceIPAddress(netItfId, subnetId, ipAddress);
        } catch (DataCenterException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        }

    }

    /**
     * The interface id is read from the new value, which doIt leaves unchanged, while the subnet
     * and IP come from the old values that doIt saved.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {

        int netItfId = stringToInt(runtimeParameters.getVariableNewValue(NET_ITF_ID_PROPNAME));
        int subnetId = stringToInt(runtimeParameters.getVariableOldValue(SUBNET_ID_PROPNAME));
        String ipAddress = (String) runtimeParameters.getVariableOldValue(IP_ADDRESS_PROPNAME);

        try {
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
            dcm.setNetworkInterfaceIPAddress(netItfId, subnetId, ipAddress);
        } catch (DataCenterException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        }

    }

}
