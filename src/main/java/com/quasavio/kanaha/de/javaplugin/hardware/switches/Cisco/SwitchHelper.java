/*
 * Sends SNMP set requests to one switch, identified by the address and community given to the
 * constructor. saveSwitchConfiguration writes a fixed action value to a fixed OID and only logs a
 * failure, while changePortStatus turns a port on or off and turns a failure into a
 * DeploymentException. Neither method keeps state beyond the two strings.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;

import org.apache.log4j.Logger;

public class SwitchHelper {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";  

    /**
     * Uses MovePort's class name, so this helper's messages are logged under MovePort's logger
     * category.
     */
    private static Logger log = Logger.getLogger((MovePort.class).getName());
    
    /**
     * Assigned in the constructor; both methods send every request with these values.
     */
    String ipAddress;
    String community ;
    
    public SwitchHelper (String newIpAddress, String newCommunity ){
        ipAddress = newIpAddress;
        community = newCommunity;
    }

    public void saveSwitchConfiguration() {
        log.debug ("Saving Cisco switch configuration...");
        String stringOIDSet = "1.3.6.1.4.1.9.2.1.54.0";
        
        int actionSave = 1;
        
        SNMPValue snmpSetParameter =
            new SNMPValue(stringOIDSet, actionSave);

        try {
            SNMPHelper.doSetRequest(ipAddress,
                    community,
                    snmpSetParameter);
        }
        catch(SNMPException warning) {
           // The failure is swallowed after a warning, so callers cannot tell a failed save from a
           // successful one.
           log.warn ("Error saving Cisco switch configuration:"+warning);
        }
    }
    
    private static final int ACTION_TURN_PORT_ON = 1;
    private static final int ACTION_TURN_PORT_OFF = 2;    
    
    public void changePortStatus(int portNumber, int portToIndexOffset, boolean turnON) throws DeploymentException {
        // The index is port plus offset; port 4 with offset 0 targets the OID ending in .4.
        String stringOIDSet = "1.3.6.1.2.1.2.2.1.7." +(portNumber+portToIndexOffset);
        int action;
        // true sends 1 and false sends 2, per the two action constants above.
        if (turnON) {
                    action = ACTION_TURN_PORT_ON;
        } else {
            action = ACTION_TURN_PORT_OFF;
        }
        
        SNMPValue snmpSetParameter =
            new SNMPValue(stringOIDSet, action);

        try {
            SNMPHelper.doSetRequest(ipAddress,
                                    community,
                                    snmpSetParameter);
        }
        catch(SNMPException ex) {
            // Unlike saveSwitchConfiguration, a failure here propagates to the caller wrapped in a
            // DeploymentException.
            throw new DeploymentException(ex);
        }           
    }

}
