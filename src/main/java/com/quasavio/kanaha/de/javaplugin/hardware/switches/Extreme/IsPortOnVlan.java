/*
 * Answers whether a given switch port is a member of a VLAN and writes "1" or "0" into the Result
 * parameter. doIt marks TrueValue as "1", runs init to read the port and VLAN number, translates
 * the VLAN number to the switch's VLAN ID through SwitchHelper, then fetches that VLAN's port
 * bitmap over SNMP and tests the port's bit. A failure before the result is written surfaces as a
 * DeploymentException, so Result is set only when every step succeeds.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Extreme;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;


public class IsPortOnVlan extends BaseExtremeDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String DEVICE_ID_PROPNAME = "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";
    public static final String PORT_NUMBER_PROPNAME = "Port Number";
    public static final String VLAN_NUMBER_PROPNAME = "Vlan Number";
   
    public static final String RESULT_PROPNAME = "Result";
    public static final String TRUE_VALUE_PROPNAME = "TrueValue";
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    private int switchPortNumber = 0;
    private int vlanNumber = 0;

    private final static int BYTE_LENGTH = 8;
    private final static int Ox80 = 0x80;
   
    public IsPortOnVlan() throws DeploymentException {
        super();
       
    }

    /**
     * Runs the base init first so the connection fields are ready; port and VLAN number are parsed
     * by stringToInt without the non-empty check used for the device ID.
     */
    protected void init(ParameterStack runtimeParameters) throws DeploymentException{
        super.init(runtimeParameters);

        //Read Runtime variables
        String stringPortNumber = runtimeParameters.getVariableNewValue(PORT_NUMBER_PROPNAME);
        this.switchPortNumber = stringToInt(stringPortNumber);

        String stringVlanNumber = runtimeParameters.getVariableNewValue(VLAN_NUMBER_PROPNAME);
        this.vlanNumber = stringToInt(stringVlanNumber);       

    }

    /**
     * Reads the bitmap as a byte array under an OID ending with the VLAN ID and a fixed ".1"; a
     * null or empty reply counts as not a member, while an SNMP failure becomes a
     * DeploymentException.
     */
    private boolean isPortOnVLAN(int portNumber, int vlanId) throws DeploymentException {

        String stringOID = ".1.3.6.1.4.1.1916.1.2.6.1.1.2." + vlanId + ".1";
        byte [] snmpResponse = null;

        try {
            snmpResponse = SNMPHelper.doByteArrayGetRequest(this.switchIPAddressString, this.community, stringOID);
        } catch (SNMPException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(),  ex);
        }

        if(snmpResponse != null && snmpResponse.length != 0) {
            return isPortOnVLAN(portNumber, snmpResponse);
        }
        else
            return false;
    }
   
    // Port bitmap: port 1 is the most significant bit of the first byte
    private boolean isPortOnVLAN(int portNumber, byte [] vlanPorts) {
        // Ports are numbered from 1, so port n lives in byte (n-1)/8 at bit (n-1)%8 counted from
        // the high end; e.g. port 10 gives byte 1 and mask 0x80>>1 = 0x40.
        int byteIndex = (int) Math.floor((portNumber -1) / (double) IsPortOnVlan.BYTE_LENGTH);
        byte offset = (byte) ((portNumber-1) % IsPortOnVlan.BYTE_LENGTH);           
        // For ports 1, 9, 17 and so on the mask is 0x80, which the byte cast turns into -128; the
        // & below still isolates only the top bit because both operands are sign extended alike.
        offset = (byte) (IsPortOnVlan.Ox80 >> offset);

        // A bitmap shorter than the port's byte means the port lies beyond the reported range, so
        // it is treated as not a member.
        if(vlanPorts != null && vlanPorts.length > byteIndex){
            if((vlanPorts[byteIndex] & offset) != 0) {
                 return true;
            }
            else
                return false;
        }
        else
            return false;
    }
   
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        //-------------------------------------------
        //Set True value as per Runtime Parameter
        //-------------------------------------------  
        runtimeParameters.setVariableNewValue(TRUE_VALUE_PROPNAME, TRUE);
 
        init(runtimeParameters);

        // The caller gives a VLAN tag number, but the bitmap OID is keyed by the switch's own VLAN
        // ID, so it is translated first.
        String stringVlanId = this.switchHelper.getVLANIdFromVLANTag(this.vlanNumber);
        int vlanId = stringToInt(stringVlanId);
       
        if(this.isPortOnVLAN(this.switchPortNumber, vlanId) ){
            runtimeParameters.setVariableNewValue(RESULT_PROPNAME, TRUE);
        }
        else{
            runtimeParameters.setVariableNewValue(RESULT_PROPNAME, FALSE);
        }
    }
}
