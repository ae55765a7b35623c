/*
 * Translates a VLAN tag number into the VLAN ID the switch uses in its own OIDs, with two SNMP
 * table walks using the address and community it is given. getVLANIdFromVLANTag first walks one
 * table for the row whose value is the tag and takes that row's instance as the tag index, then
 * walks a second table for the row whose value and instance both equal that index, taking the VLAN
 * ID from the OID part before the index. A failed step throws DeploymentException: an SNMP error
 * as an unexpected driver error, a missing tag as vlanDoesNotExist, and a missing or inconsistent
 * index row as invalidVLAN.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Extreme;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;



class SwitchHelper {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    private String switchIPAddressString = null;
    private String community=null;

    /**
     * Only stores the "address:port" string and community; no SNMP traffic happens until a lookup
     * method runs.
     */
    public SwitchHelper(String switchIPAddress, String snmpCommunity) throws DeploymentException {
        this.switchIPAddressString = switchIPAddress;
        this.community = snmpCommunity;
    }

    public String getVLANIdFromVLANTag(int vlanTag) throws DeploymentException {
     
        String stringVLANTagIndex = this.getVLANTagIndexFromVLANTag(vlanTag);
        return getVLANIdFromVLANTagIndex(stringVLANTagIndex, vlanTag);
       
    }
   
    /**
     * Row values are compared with the tag as text, ignoring case, and the first matching row
     * wins; an empty walk and a walk with no match both throw vlanDoesNotExist.
     */
    public String getVLANTagIndexFromVLANTag(int vlanTag) throws DeploymentException {
   
        String stringOID = ".1.3.6.1.4.1.1916.1.2.3.1.1.3";     
        // The tag is turned into text once, used both in the walk request and in the comparison
        // against each row's value.
        String stringVLANTag = "" + vlanTag;
        SNMPValue[] snmpResponse = null;
       
        try {
            snmpResponse = SNMPHelper.doWalkRequest(this.switchIPAddressString, this.community, stringOID, stringVLANTag);
        } catch (SNMPException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(),  ex);
        }
       
         if(snmpResponse == null || snmpResponse.length == 0)
            throw new DeploymentException(ErrorCode.vlanDoesNotExist, "" + vlanTag);
               
        String stringVLANTagIndex = null;
       
        for(int iVLAN=0; iVLAN<snmpResponse.length; iVLAN++) {
            if(stringVLANTag.equalsIgnoreCase(snmpResponse[iVLAN].getStringValue())){
                // the OID instance is the VLAN tag index
                stringVLANTagIndex = SNMPHelper.getInstanceFromOID(snmpResponse[iVLAN].getOID());
                break;
            }
        }
         
        if (stringVLANTagIndex == null)
            throw new DeploymentException(ErrorCode.vlanDoesNotExist, "" + vlanTag);
           
        return stringVLANTagIndex;
    }
   
    /**
     * Expects the index returned by getVLANTagIndexFromVLANTag; it must not be null because
     * equalsIgnoreCase is called on it for each row.
     */
    public String getVLANIdFromVLANTagIndex(String stringVLANTagIndex, int vlanTag) throws DeploymentException {
       
        String stringOID = ".1.3.6.1.4.1.1916.1.2.7.1.1.2";             
        SNMPValue[] snmpResponse = null;
       
        try {
            snmpResponse = SNMPHelper.doWalkRequest(this.switchIPAddressString, this.community, stringOID, stringVLANTagIndex);
        } catch (SNMPException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(),  ex);
        }
       
         if(snmpResponse == null || snmpResponse.length == 0)
            throw new DeploymentException(ErrorCode.invalidVLAN, "" + vlanTag);
     
        String stringVLANId = null;
       
        for(int iVLAN=0; iVLAN<snmpResponse.length; iVLAN++) {
            if(stringVLANTagIndex.equalsIgnoreCase(snmpResponse[iVLAN].getStringValue())){
               
                // The OID instance must also be the tag index, otherwise the VLAN is invalid
                if(!stringVLANTagIndex.equalsIgnoreCase(SNMPHelper.getInstanceFromOID(snmpResponse[iVLAN].getOID())))
                    throw new DeploymentException(ErrorCode.invalidVLAN, "" + vlanTag);
       
                // get OID associated to VLAN ID
                stringVLANId = snmpResponse[iVLAN].getOID();                           
                break;
            }
        }
       
        if(stringVLANId != null){
            // Cuts the index and the dot before it from the end; e.g. with index "5", an OID
            // ending ".1000005.5" becomes one ending ".1000005", and that OID's instance is
            // returned as the VLAN ID.
            stringVLANId = stringVLANId.substring(0, stringVLANId.length() - stringVLANTagIndex.length() - 1);
            stringVLANId = SNMPHelper.getInstanceFromOID(stringVLANId);
           
            return stringVLANId;
        }
        else
            throw new DeploymentException(ErrorCode.invalidVLAN, "" + vlanTag);
    }
}
