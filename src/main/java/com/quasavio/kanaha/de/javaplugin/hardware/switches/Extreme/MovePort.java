/*
 * Moves a switch port into a destination VLAN over SNMP, then asks the switch to save its
 * configuration. doIt runs init for the connection and port number, reads the destination VLAN
 * number, and calls movePort, which resolves the VLAN ID through SwitchHelper and sends one set
 * request with the write community. Moves are serialized on a static lock shared by all MovePort
 * instances, so the lookup, set and save of different runs do not interleave.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Extreme;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;

import org.apache.log4j.Logger;



public class MovePort extends BaseExtremeDriver {


    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static Logger log = Logger.getLogger(MovePort.class.getName());

    public static final String DEVICE_ID_PROPNAME = "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
    public static final String PORT_NUMBER_PROPNAME = "Port Number";
    public static final String SOURCE_VLAN_NUMBER_PROPNAME = "Source Vlan Number";
    public static final String DESTINATION_VLAN_NUMBER_PROPNAME = "Destination Vlan Number";

    /**
     * Static lock object shared by every MovePort instance; see movePort.
     */
    private static final String synchronizer = "synchronizer";

    private int switchPortNumber = 0;
    /**
     * Destination VLAN number; doIt assigns it after init, and it must be set before movePort
     * runs.
     */
    private int vlanNumber = 0;

    public MovePort() throws DeploymentException{
        super();
    }

    protected void init(ParameterStack runtimeParameters) throws DeploymentException {
        super.init(runtimeParameters);

        //Read Runtime variables
        String stringPortNumber = runtimeParameters.getVariableNewValue(PORT_NUMBER_PROPNAME);
        this.switchPortNumber = stringToInt(stringPortNumber);
    }

    private void movePort() throws DeploymentException {

        long start = System.currentTimeMillis();

        // The VLAN lookup, the set and the save all happen under one lock, so another move cannot
        // run between this move and its configuration save.
        synchronized(synchronizer){

            int vlanTag = this.vlanNumber;
            String stringVlanId = null;

            try {

                stringVlanId = this.switchHelper.getVLANIdFromVLANTag(vlanTag);

                // move the port
                int actionCreate = 1;
                // The OID suffix is the VLAN ID followed by the port number; e.g. VLAN ID 1000005
                // and port 12 give "...3.1000005.12", which is set to 1.
                String stringOIDSet = ".1.3.6.1.2.1.31.1.2.1.3." + stringVlanId + "." + this.switchPortNumber;
                SNMPValue snmpSetParameter = new SNMPValue(stringOIDSet, actionCreate);
                // Uses writeCommunity rather than community, so it needs init to have run with the
                // "write" access context.
                SNMPHelper.doSetRequest(this.switchIPAddressString, this.writeCommunity, snmpSetParameter);
               
            } catch (SNMPException ex) {
                // The port and switch address go into the error, and the save below is skipped
                // when the set fails.
                throw new DeploymentException(ErrorCode.deCannotMoveSwitchPort, new String[]{""+this.switchPortNumber, this.switchIPAddressString}, ex);
            }

            saveSwitchConfiguration();
        }

        // The measured time includes the wait for the lock as well as the SNMP work.
        log.debug("driver.hardware.switches.Extreme.MovePort.movePort() duration: " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * Best effort: an SNMP failure is only logged at debug level and never fails the move.
     */
    private void saveSwitchConfiguration() {

            log.debug("Saving Extreme configuration...");

            String stringOIDSet = ".1.3.6.1.4.1.1916.1.1.1.3.0";
            int actionSaveToPrimary = 1;

            SNMPValue snmpSetParameter = new SNMPValue(stringOIDSet, actionSaveToPrimary);

            try {
                SNMPHelper.doSetRequest(this.switchIPAddressString, this.writeCommunity, snmpSetParameter);
            } catch (SNMPException ex) {
                log.debug("Error saving Extreme configuration:" + ex);
            }
    }

    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        init(runtimeParameters);
               
        String stringDestVlanNumber = runtimeParameters.getVariableNewValue(DESTINATION_VLAN_NUMBER_PROPNAME);
        this.vlanNumber = stringToInt(stringDestVlanNumber);
       
        movePort();
    }

}
