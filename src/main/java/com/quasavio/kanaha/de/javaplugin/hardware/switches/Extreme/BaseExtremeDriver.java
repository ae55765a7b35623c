/*
 * Base for the switch command drivers in this package: init reads the device ID and access context
 * from the runtime parameters, resolves SNMP communities for that device through its protocol end
 * points and stored credentials, then builds an "address:port" string and a SwitchHelper.
 * Subclasses call init before any SNMP work and then read switchIPAddressString, community,
 * readCommunity and writeCommunity directly. The SNMP port is state filled in as a side effect of
 * each community lookup, so the address can only be built after those lookups.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Extreme;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;
import com.quasavio.kanaha.datacentermodel.SNMPCredentials;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.datacentermodel.UserCredentials;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.util.Collection;
import java.util.Iterator;


/**
 * Holds per-run connection state; fields are not reset between runs, so a value from one init
 * stays until a later init overwrites it, e.g. writeCommunity after a following "read" run.
 */
abstract class BaseExtremeDriver extends CommandDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String DEVICE_ID_PROPNAME = "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME = "Access Context";

    private static final String ACCESS_CONTEXT_READ = "read";
    private static final String ACCESS_CONTEXT_WRITE = "write";

    /**
     * Null until init runs; it is built with the same address and community that subclasses use
     * for their own SNMP calls.
     */
    protected SwitchHelper switchHelper = null;
    protected int deviceId;

    protected String switchIPAddressString = null;
    protected String community = null;
    /**
     * Set by getSNMPComunityForSAP from the end point whose credentials were used; when both read
     * and write lookups run, the write end point's port is kept because it is looked up last.
     */
    private int snmpPort;
    protected String readCommunity = null;
    protected String writeCommunity = null;
   
    public BaseExtremeDriver() throws DeploymentException {
        super();
       
    }

    /**
     * Must run before any SNMP call because it fills every connection field. The read community is
     * always resolved, so a device with no usable read end point fails here even for a write
     * context; the write community is resolved only for the "write" context.
     */
    protected void init(ParameterStack runtimeParameters) throws DeploymentException {
               
        //Read Runtime variables
        this.deviceId = stringToInt(getNonEmptyString(runtimeParameters, DEVICE_ID_PROPNAME));

        DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
        CredentialsManagerProxy credManager = new CredentialsManagerProxy();

        // Compared below with equals, which is case sensitive: only an exact "read" or "write"
        // selects a community, and any other value leaves community as it was.
        String accessContext = runtimeParameters.getVariableNewValue(ACCESS_CONTEXT_PROPNAME);
       
        ApplicationProtocol appProtocol = deUC.findApplicationProtocolByName("SNMP");
        readCommunity= getSNMPComunityForSAP(deUC, credManager, appProtocol, BaseExtremeDriver.ACCESS_CONTEXT_READ);
       
        if (accessContext.equals(BaseExtremeDriver.ACCESS_CONTEXT_WRITE)) {
            writeCommunity= getSNMPComunityForSAP(deUC, credManager, appProtocol, BaseExtremeDriver.ACCESS_CONTEXT_WRITE);
        }
       
        if (accessContext.equals(BaseExtremeDriver.ACCESS_CONTEXT_READ)) {
            community = readCommunity;
        }
        else if (accessContext.equals(BaseExtremeDriver.ACCESS_CONTEXT_WRITE)) {
            community = writeCommunity;
        }

        // Built after the lookups because snmpPort is known only once an end point with
        // credentials is found; e.g. a management address A and port 161 give "A:161".
        this.switchIPAddressString = deUC.findManagementIpaddress(this.deviceId) + ":" + snmpPort;
        this.switchHelper = new SwitchHelper(this.switchIPAddressString, community);
    }

    /**
     * Returns the community of the first end point, in collection order, whose "default"
     * credentials lead to SNMP credentials, and records that end point's port. Throws when the
     * device has no end point for this protocol and context, or when none of them has such
     * credentials.
     */
    private String getSNMPComunityForSAP( DeploymentEngineUC deUC, CredentialsManagerProxy credManager, ApplicationProtocol appProtocol, String accessCtx) throws DeploymentException {
        // Get the List of SNMP SAP
        Collection snmpSAPs = deUC.findProtocolEndPointBySystemAppProtocolContext(this. deviceId, appProtocol.getId(), accessCtx);
        if (snmpSAPs.isEmpty()) {
            throw new DeploymentException(ErrorCode.deCannotFindDeviceAppProtocolSAP, new String[] { String.valueOf(this.deviceId),"SNMP",accessCtx });
        }

        // Pick the first SAP for which credentials exist
        for (Iterator it = snmpSAPs.iterator(); it.hasNext(); ) {
            ProtocolEndPoint snmpSAP = (ProtocolEndPoint)it.next();
           
            // Read the SNMP credentials
            try {
                // An ObjectNotFoundException from either lookup, or SNMP credentials coming back
                // null, moves on to the next end point instead of failing.
                UserCredentials userCred = credManager.findCredentialsBySAPAndKey(snmpSAP.getId(), "default");
                SNMPCredentials snmpCred = credManager.findSNMPCredentials(userCred.getId());
                if (snmpCred != null) {
                   snmpPort = snmpSAP.getPort();
                   return snmpCred.getCommunity();                   
                }
            } catch (ObjectNotFoundException e) {
                // Keep going with the next SAP
            }
        }

        throw new DeploymentException(ErrorCode.deCannotFindDeviceAppProtocolSAPWithCredentials, new String[] { String.valueOf(this.deviceId),"SNMP", String.valueOf("default") });
    }
   
   
}
