/*
 * Checks over SNMP whether one switch port belongs to a given VLAN, and publishes the answer as a
 * runtime parameter. doIt reads the switch address, community, port and VLAN number into fields
 * and builds a SwitchHelper. It then maps the VLAN number to the switch's row index, fetches that
 * VLAN's slot/port bytes and tests the port against them. undoIt changes nothing, because the
 * check writes nothing to the switch.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Foundry;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

/**
 * Check if a switch port is already on a particular VLAN.
 */
public class IsPortOnVlan extends CommandDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public static final String SWITCH_IPADDRESS_PROPNAME = "Switch IPAddress";
    public static final String SNMP_COMMUNITY_PROPNAME = "SNMP Community";
    public static final String PORT_NUMBER_PROPNAME = "Port Number";
    public static final String VLAN_NUMBER_PROPNAME = "Vlan Number";
    public static final String RESULT_PROPNAME = "Result";
    public static final String TRUE_VALUE_PROPNAME = "TrueValue";
    /**
     * TRUE and FALSE are the only values doIt writes to Result, and TRUE is also published under
     * TrueValue.
     */
    public static final String TRUE= "1";
    public static final String FALSE = "0";
    

    /**
     * Constructor.
     * @throws DeploymentException
     */
    public IsPortOnVlan() throws DeploymentException {
    }


    private String switchIPAddressString = null;
    private String community = null;
    private int switchPortNumber = 0;
    private int vlanNumber = 0;
    
    private SwitchHelper switchHelper = null;

    private void init(ParameterStack runtimeParameters) throws DeploymentException {
        this.switchIPAddressString  = runtimeParameters.getVariableNewValue(SWITCH_IPADDRESS_PROPNAME);
        this.community = runtimeParameters.getVariableNewValue(SNMP_COMMUNITY_PROPNAME);
        String stringPortNumber = runtimeParameters.getVariableNewValue(PORT_NUMBER_PROPNAME);
        this.switchPortNumber = stringToInt(stringPortNumber);
        String stringVlanNumber = runtimeParameters.getVariableNewValue(VLAN_NUMBER_PROPNAME);
        this.vlanNumber = stringToInt(stringVlanNumber);
        // This helper gets no write community, since the check only reads from the switch.
        this.switchHelper = new SwitchHelper(switchIPAddressString, community, null);
    }

    private boolean isPortOnVLAN(int portNumber, int vlanIndex) throws DeploymentException {
        return this.switchHelper.isPortOnVLAN(portNumber, this.switchHelper.getSlotPortPairsForVLAN(vlanIndex));
    }
    
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        // This is set before init, so TrueValue is published even if reading the parameters or
        // querying the switch throws.
        runtimeParameters.setVariableNewValue(TRUE_VALUE_PROPNAME, TRUE);
        init(runtimeParameters);
        // This throws vlanDoesNotExist when no VLAN carries this number, so a missing VLAN ends in
        // an exception rather than Result being set to 0.
        int vlanIndex = this.switchHelper.getVLANIndexFromVLANNumber(this.vlanNumber);
        if (isPortOnVLAN(this.switchPortNumber, vlanIndex)) {
            runtimeParameters.setVariableNewValue(RESULT_PROPNAME, TRUE);
        } else {
            runtimeParameters.setVariableNewValue(RESULT_PROPNAME, FALSE);
        }
    }


    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }

}
