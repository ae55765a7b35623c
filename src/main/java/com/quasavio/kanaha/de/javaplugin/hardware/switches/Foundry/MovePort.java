/*
 * Moves one switch port from a source VLAN to a destination VLAN over SNMP, then sends a
 * configuration save. doIt and undoIt both call init to load the address, communities and port and
 * to build a SwitchHelper, then run movePort; undoIt swaps the two VLAN parameters, so it moves
 * the port back. movePort removes the port from the source VLAN by rewriting that VLAN's slot/port
 * bytes. It then adds the port to the destination, creating that VLAN if the switch has no such
 * number. VLAN 1 is never rewritten in either step.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Foundry;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;

import org.apache.log4j.Logger;

/**
 * Move a switch port from one VLAN to another.
 */
public class MovePort extends CommandDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private static Logger log = Logger.getLogger(MovePort.class.getName());

    public static final String SWITCH_IPADDRESS_PROPNAME = "Switch IPAddress";
    public static final String SNMP_READ_COMMUNITY_PROPNAME = "SNMP Read Community";
    public static final String SNMP_WRITE_COMMUNITY_PROPNAME = "SNMP Write Community";
    public static final String PORT_NUMBER_PROPNAME = "Port Number";
    public static final String SOURCE_VLAN_NUMBER_PROPNAME = "Source Vlan Number";
    public static final String DESTINATION_VLAN_NUMBER_PROPNAME = "Destination Vlan Number";
    

    /**
     * Constructor.
     * @throws DeploymentException
     */
    public MovePort() throws DeploymentException {
    }


    private String switchIPAddressString = null;
    private String readCommunity = null;
    private String writeCommunity = null;
    private int switchPortNumber = 0;

    /**
     * This is built by init, and every helper call in this class depends on init having run first.
     */
    private SwitchHelper switchHelper = null;

    private void init(ParameterStack runtimeParameters) throws DeploymentException {
        this.switchIPAddressString  = runtimeParameters.getVariableNewValue(SWITCH_IPADDRESS_PROPNAME);
        this.readCommunity = runtimeParameters.getVariableNewValue(SNMP_READ_COMMUNITY_PROPNAME);
        this.writeCommunity = runtimeParameters.getVariableNewValue(SNMP_WRITE_COMMUNITY_PROPNAME);
        String stringPortNumber = runtimeParameters.getVariableNewValue(PORT_NUMBER_PROPNAME);
        this.switchPortNumber = stringToInt(stringPortNumber);
        this.switchHelper = new SwitchHelper(switchIPAddressString, readCommunity, writeCommunity);
    }

    /**
     * Reads the VLAN's current slot/port bytes, drops the port and writes the result back. If the
     * port was the only member, the helper returns null and setVLANSlotPortPairs deletes the VLAN.
     * If the port was absent, an unchanged copy is written back.
     */
    private void deletePortFromVLAN (int portNumber, int vlanNumber) throws DeploymentException {
        int vlanIndex = this.switchHelper.getVLANIndexFromVLANNumber(vlanNumber);
        byte[] oldSlotPortPairs = this.switchHelper.getSlotPortPairsForVLAN(vlanIndex);
        byte[] newSlotPortPairs = this.switchHelper.deletePortFromSlotPairs(portNumber, oldSlotPortPairs);
        this.switchHelper.setVLANSlotPortPairs(vlanIndex, vlanNumber, newSlotPortPairs);
    }

    private void addPortToVLAN (int portNumber, int vlanNumber) throws DeploymentException {
        try {
            int vlanIndex = this.switchHelper.getVLANIndexFromVLANNumber(vlanNumber);
            byte[] oldSlotPortPairs = this.switchHelper.getSlotPortPairsForVLAN(vlanIndex);
            byte[] newSlotPortPairs = this.switchHelper.addPortToSlotPairs(portNumber, oldSlotPortPairs);
            this.switchHelper.setVLANSlotPortPairs(vlanIndex, vlanNumber, newSlotPortPairs);
        } catch (DeploymentException ex) {
            // Only a missing VLAN is recovered from: the switch gets a new VLAN with this port as
            // its sole member. Any other failure, including SNMP errors mapped to
            // deUnexpectedDriverError, propagates.
            if (ex.getErrorCode().getCode()==ErrorCode.vlanDoesNotExist.getCode()) {
                switchHelper.createVLAN(vlanNumber, portNumber);
            } else {
                throw ex;
            }
        }
    }
    
    private void movePort(int sourceVLANNumber, int destVLANNumber) throws DeploymentException {
        long start = System.currentTimeMillis();

        try {
            // If the source VLAN is VLAN 1, we don't need to delete it from VLAN 1.
            if (sourceVLANNumber!=1) {
                deletePortFromVLAN(this.switchPortNumber, sourceVLANNumber);   
            }
            // If the dest VLAN is VLAN 1, we don't need to add it back to VLAN 1.
            if (destVLANNumber!=1) {
                addPortToVLAN(this.switchPortNumber, destVLANNumber);
            }
            saveSwitchConfiguration();
        } catch (DeploymentException ex) {
            // A failure in the delete or add step is rewrapped with the port number and switch
            // address. A delete that succeeded before a failed add is left as it is.
            throw new DeploymentException(ErrorCode.deCannotMoveSwitchPort, new String[]{""+switchPortNumber, switchIPAddressString}, ex);
        }

		// Reached only on success, since the catch above always throws.
		log.debug("driver.hardware.switches.Foundry.MovePort.movePort() duration: "+(System.currentTimeMillis()-start)+" ms");    
    }

    /**
     * Sends one SNMP set of the integer 3 to a fixed OID using the write community, as the last
     * step of movePort. An SNMPException is only logged, so a move whose save failed still
     * completes without error.
     */
    private void saveSwitchConfiguration() {
        log.debug("Saving Foundry configuration...");
        String stringOIDSet = "1.3.6.1.4.1.1991.1.1.2.1.3.0";
        SNMPValue snmpSetParameter = new SNMPValue(stringOIDSet, 3);
        try {
			SNMPHelper.doSetRequest(switchIPAddressString, writeCommunity, snmpSetParameter);
		} catch (SNMPException ignored) {
		    log.debug("Error saving Foundry configuration:"+ignored);
		}
    }

    /*
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        init(runtimeParameters);
        String destStringVlanNumber = runtimeParameters.getVariableNewValue(DESTINATION_VLAN_NUMBER_PROPNAME);
        int destVlanNumber = stringToInt(destStringVlanNumber);
        String sourceStringVlanNumber = runtimeParameters.getVariableNewValue(SOURCE_VLAN_NUMBER_PROPNAME);
        int sourceVlanNumber = stringToInt(sourceStringVlanNumber);
        movePort(sourceVlanNumber, destVlanNumber);
    }


    /*
     * @see com.quasavio.kanaha.de.javaplugin.CommandDriver#undoIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
        init(runtimeParameters);
        // Source and destination parameters are read crosswise, so the original source VLAN
        // becomes the destination and undo reverses doIt's move.
        String destStringVlanNumber = runtimeParameters.getVariableNewValue(SOURCE_VLAN_NUMBER_PROPNAME);
        int destVlanNumber = stringToInt(destStringVlanNumber);
        String sourceStringVlanNumber = runtimeParameters.getVariableNewValue(DESTINATION_VLAN_NUMBER_PROPNAME);
        int sourceVlanNumber = stringToInt(sourceStringVlanNumber);
        movePort(sourceVlanNumber, destVlanNumber);
    }

}
