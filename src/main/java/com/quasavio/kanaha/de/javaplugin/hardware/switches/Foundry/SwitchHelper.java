/*
 * Wraps the SNMP reads and writes that look up, create, change and delete VLAN rows on a switch,
 * plus the handling of each VLAN's port list as bytes. A VLAN is addressed by a table row index
 * that is separate from its VLAN number. Callers therefore first map the number to an index by
 * walking the VLAN-number column, then get or set that row's slot/port column. A port list is a
 * flat byte array of (slot, port) pairs; the add and delete helpers build new arrays instead of
 * changing the one passed in. Reads use the read community and writes use the write community,
 * both kept from construction.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Foundry;

import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.snmp.SNMPException;
import com.quasavio.kanaha.util.snmp.SNMPHelper;
import com.quasavio.kanaha.util.snmp.SNMPValue;

class SwitchHelper {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    private String switchIPAddressString = null;
    private String readCommunity = null;
    private String writeCommunity = null;

    /**
     * SwitchHelper constructor.
     * @param switchIPAddress
     * @param readCommunity
     * @param writeCommunity
     */
    SwitchHelper(String switchIPAddress, String readCommunity, String writeCommunity) throws DeploymentException {
        this.switchIPAddressString = switchIPAddress;
        this.readCommunity = readCommunity;
        this.writeCommunity = writeCommunity;
    }

    /**
     * Walks the whole VLAN-number column and returns the value of the row whose OID instance
     * equals vlanIndex as text. For example, instance "3" holding "100" gives 100 for index 3. An
     * empty walk or no matching instance raises vlanDoesNotExist, and a non-numeric value raises
     * NumberFormatException.
     */
    int getVLANNumberFromVLANIndex(int vlanIndex) throws DeploymentException {
        String stringOID = "1.3.6.1.4.1.1991.1.1.3.2.1.1.2";
        SNMPValue[] snmpResponse;
        try { 
			snmpResponse = SNMPHelper.doWalkRequest(switchIPAddressString, readCommunity, stringOID);
		} catch (SNMPException ex) {
			throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
		}

		if ( (snmpResponse == null) || (snmpResponse.length==0)) { 
            throw new DeploymentException(ErrorCode.vlanDoesNotExist, "VLANIndex="+vlanIndex);
        }
		String stringVLANIndex = vlanIndex+""; 
		for (int iVLAN=0; iVLAN < snmpResponse.length;iVLAN++) {
            if (stringVLANIndex.equals(SNMPHelper.getInstanceFromOID(snmpResponse[iVLAN].getOID()))) {
                return (new Integer(snmpResponse[iVLAN].getStringValue())).intValue();
            }
        }
        throw new DeploymentException(ErrorCode.vlanDoesNotExist, "VLANIndex="+vlanIndex);
    }
    
    int getVLANIndexFromVLANNumber(int vlanNumber) throws DeploymentException {
        String stringOID = "1.3.6.1.4.1.1991.1.1.3.2.1.1.2";
        String stringVLANNumber = vlanNumber+""; 
        SNMPValue[] snmpResponse;
        try { 
			// The VLAN number is passed as an extra walk argument, and the loop below still checks
			// each returned value itself.
			snmpResponse = SNMPHelper.doWalkRequest(switchIPAddressString, readCommunity, stringOID, stringVLANNumber);
		} catch (SNMPException ex) {
			throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
		}

		if ( (snmpResponse == null) || (snmpResponse.length==0)) { 
            throw new DeploymentException(ErrorCode.vlanDoesNotExist, stringVLANNumber);
        }
		String stringVLANIndex = null; 
		for (int iVLAN=0; iVLAN < snmpResponse.length;iVLAN++) {
            // Values are compared as text, ignoring case, and the first match wins. Its OID
            // instance is the row index, so a row at instance 7 holding "200" maps number 200 to
            // index 7.
            if (stringVLANNumber.equalsIgnoreCase(snmpResponse[iVLAN].getStringValue())) {
                stringVLANIndex = SNMPHelper.getInstanceFromOID(snmpResponse[iVLAN].getOID());
                break;
            }
        }
		if (stringVLANIndex==null) {
            throw new DeploymentException(ErrorCode.vlanDoesNotExist, stringVLANNumber);
		}
        return (new Integer(stringVLANIndex)).intValue();
    }

    /**
     * Returns one more than the highest row index in the VLAN-number column, or 1 if the walk
     * returns nothing. For example, indexes 1, 2 and 5 give 6, so gaps below the highest index are
     * not reused.
     */
    private int getNextAvailableVLANIndex() throws DeploymentException {
        int nextAvailableVLANIndex = 1;
        String stringOID = "1.3.6.1.4.1.1991.1.1.3.2.1.1.2";
        SNMPValue[] snmpResponse;
        try { 
			snmpResponse = SNMPHelper.doWalkRequest(switchIPAddressString, readCommunity, stringOID);
		} catch (SNMPException ex) {
			throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
		}

		if ( (snmpResponse == null) || (snmpResponse.length==0)) { 
            return nextAvailableVLANIndex; // Nothing found.
        }
        
        // Take the index after the highest one in use
        for (int iVLAN=0; iVLAN < snmpResponse.length;iVLAN++) {
            String thisVLANIndexString = SNMPHelper.getInstanceFromOID(snmpResponse[iVLAN].getOID());
            int thisVLANIndex = (new Integer(thisVLANIndexString)).intValue();
            if (thisVLANIndex>=nextAvailableVLANIndex) {
                nextAvailableVLANIndex = thisVLANIndex + 1;
            }
        }
        
        return nextAvailableVLANIndex;
    }

    /**
     * Adds a row at the next free index holding the VLAN number, status value 4 and a port list
     * with only this port in slot 1, all sent in a single set request.
     */
    void createVLAN(int vlanNumber, int portNumber) throws DeploymentException {
        int newVLANIndex = getNextAvailableVLANIndex();
        byte[] slotPorts = addPortToSlotPairs(portNumber, null);
        SNMPValue[] valuesToSet = new SNMPValue[3];
        // Set vlanNumber
        valuesToSet[0] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.2."+newVLANIndex,vlanNumber); 
        // Set vlan state to creating
        valuesToSet[1] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.10."+newVLANIndex, 4);
        // Set slot ports
        valuesToSet[2] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.28."+newVLANIndex, slotPorts);

        try { 
            SNMPHelper.doSetRequest(switchIPAddressString, writeCommunity, valuesToSet);
        } catch (SNMPException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        }
    }
    
    /**
     * vlanIndex is a table row index, not a VLAN number; the row's number and status value 3 are
     * sent together in one set request.
     */
    void deleteVLAN(int vlanIndex, int vlanNumber) throws DeploymentException {
        SNMPValue[] valuesToSet = new SNMPValue[2];
        // Set vlanNumber
        valuesToSet[0] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.2."+vlanIndex, vlanNumber);
        // Set vlan state to delete
        valuesToSet[1] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.10."+vlanIndex, 3);
        
        try { 
            SNMPHelper.doSetRequest(switchIPAddressString, writeCommunity, valuesToSet);
        } catch (SNMPException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        }
    }
    
	/**
	 * Reads the row's slot/port column as raw bytes; the list helpers below treat a null result
	 * and an empty array alike.
	 */
	byte[] getSlotPortPairsForVLAN(int vlanIndex) throws DeploymentException {
		String stringOID = "1.3.6.1.4.1.1991.1.1.3.2.1.1.28."+vlanIndex;
    	byte[] slotPortPairs = null;
        try {
            slotPortPairs = SNMPHelper.doByteArrayGetRequest(switchIPAddressString, readCommunity, stringOID);
        } catch (SNMPException ex) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
        }
		return slotPortPairs;
	}

    /**
     * Appends one pair to a copy of the list, with the slot always 1 and the port cast to a byte,
     * so only its low 8 bits are kept. For example, port 5 on [1,3] gives [1,3,1,5], and null
     * gives [1,5]. It does not check whether the port is already present.
     */
    byte[] addPortToSlotPairs(int port, byte[] oldSlotPortPairs) throws DeploymentException {
        byte byteNewPort = (byte)port;
        byte[] newSlotPortPairs = null;
        
        if ((oldSlotPortPairs==null)||(oldSlotPortPairs.length==0)) {
            // Create a new slotPorts array
            newSlotPortPairs = new byte[2];
            newSlotPortPairs[0] = 1;  // Slot number
            newSlotPortPairs[1] = byteNewPort;  // Port number
        } else {
            // Create a new slotPorts array with a longer length
            newSlotPortPairs = new byte[oldSlotPortPairs.length + 2];
            // Copy old array to new array
            System.arraycopy(oldSlotPortPairs, 0, newSlotPortPairs, 0, oldSlotPortPairs.length);
            // Add slot/port pair to end of new array
            newSlotPortPairs[newSlotPortPairs.length-2] = 1;
            newSlotPortPairs[newSlotPortPairs.length-1] = byteNewPort;
        }
        return newSlotPortPairs;
    }
    
    /**
     * Pairs are matched on the port byte alone, whatever the slot. Null or empty input gives null,
     * an absent port gives an unchanged copy, and removing the only pair gives null, which
     * setVLANSlotPortPairs turns into a VLAN delete.
     */
    byte[] deletePortFromSlotPairs(int port, byte[] oldSlotPortPairs) throws DeploymentException {
        byte byteNewPort = (byte)port;
        byte[] newSlotPortPairs = null;
        
        if ((oldSlotPortPairs==null)||(oldSlotPortPairs.length==0)) {
            return null;
        } else {
            // This port is not on this VLAN. No change.
            if (!isPortOnVLAN(port, oldSlotPortPairs)) {
                newSlotPortPairs = new byte[oldSlotPortPairs.length];
                System.arraycopy(oldSlotPortPairs, 0, newSlotPortPairs, 0, oldSlotPortPairs.length);
                return newSlotPortPairs;
            }

            // This is last slot port pair on the VLAN, just return null
            if (oldSlotPortPairs.length==2) {
                return null;
            }
            
            // Make new array, one slot port pair shorter
            newSlotPortPairs = new byte[oldSlotPortPairs.length-2];
            
            // Go through each slot/port pair in the old array, copy to new array, 
            // unless this is the one we want to remove.
            int iNewPair = 0;
            // Steps two bytes at a time; for example, removing port 3 from [1,2,1,3,1,4] copies
            // the pairs at offsets 0 and 4 and gives [1,2,1,4].
            for (int iPair=0; iPair<oldSlotPortPairs.length; iPair=iPair+2) {
                if (byteNewPort!=oldSlotPortPairs[iPair+1]) {
                    newSlotPortPairs[iNewPair]=oldSlotPortPairs[iPair];
                    newSlotPortPairs[iNewPair+1]=oldSlotPortPairs[iPair+1];
                    iNewPair=iNewPair+2;
                }
            }
        }
        return newSlotPortPairs;
    }

    void setVLANSlotPortPairs(int vlanIndex, int vlanNumber, byte[] slotPortPairs) throws DeploymentException {
        if (slotPortPairs==null) {
            // Close the VLAN
            deleteVLAN(vlanIndex, vlanNumber);
        } else {
            // Sends the number, status value 5 and the full port list in one set request, so the
            // list replaces the VLAN's members rather than adding to them.
            SNMPValue[] valuesToSet = new SNMPValue[3];
            // Set vlanNumber
            valuesToSet[0] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.2."+vlanIndex,vlanNumber); 
            // Set vlan row status
            valuesToSet[1] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.10."+vlanIndex, 5);
            // Set slot ports
            valuesToSet[2] = new SNMPValue("1.3.6.1.4.1.1991.1.1.3.2.1.1.28."+vlanIndex, slotPortPairs);
    
            try { 
        		SNMPHelper.doSetRequest(switchIPAddressString, writeCommunity, valuesToSet);
        	} catch (SNMPException ex) {
        		throw new DeploymentException(ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Checks only the odd positions, which hold the port bytes, against the port cast to a byte.
     * Slots are ignored, so a port in any slot counts as present.
     */
    boolean isPortOnVLAN(int portNumber, byte[] vlanSlotPorts) {
        if (vlanSlotPorts==null || vlanSlotPorts.length==0) {
            return false;    
        }

        byte bytePortNumber = (byte) portNumber;
		for (int iByte = 0; iByte < vlanSlotPorts.length; iByte = iByte + 2) {
            if (bytePortNumber == vlanSlotPorts[iByte+1]) { 
                return true;
			} 
		}
        return false;
    }

}
