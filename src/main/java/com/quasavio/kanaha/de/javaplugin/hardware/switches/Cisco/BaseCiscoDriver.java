/*
 * Gives device drivers a shared init step that resolves a device's SNMP endpoint and community
 * string and builds a SwitchHelper from them. init reads the device id and access context from the
 * parameter stack. getSNMPComunityForSAP then picks the first SNMP protocol end point whose
 * "default" credentials have SNMP credentials, and records that end point's port as a side effect.
 * init joins the management address and that port for the SwitchHelper, so subclasses call init
 * before using switchHelper, deviceId, switchIPAddressString or community.
 */
package com.quasavio.kanaha.de.javaplugin.hardware.switches.Cisco;

import com.quasavio.ejb.resource.CredentialsManagerProxy;
import com.quasavio.kanaha.datacentermodel.ApplicationProtocol;
import com.quasavio.kanaha.datacentermodel.DcmObject;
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
 * Superclass for hardware plugins working with 
 * Cisco devices.
 */
abstract class BaseCiscoDriver extends CommandDriver {
    

    public static final String DEVICE_ID_PROPNAME =
        "Device ID";
    public static final String ACCESS_CONTEXT_PROPNAME =
        "Access Context";

    protected SwitchHelper switchHelper = null;
    protected int deviceId;
    protected String switchIPAddressString = null;
    protected String community = null;
    /**
     * Set by getSNMPComunityForSAP from the end point whose credentials were chosen; it stays 0
     * until then.
     */
    private int snmpPort;

    public BaseCiscoDriver() throws DeploymentException {
    }

    /**
     * Get the IP address and community string for the
     * specified device.
     */
    protected void init(ParameterStack runtimeParameters)
            throws DeploymentException {
        // The device id is stored first because the end-point query and its error messages use it.
        deviceId =
            stringToInt(getNonEmptyString(runtimeParameters, DEVICE_ID_PROPNAME));

        DeploymentEngineUC deUC = UCFactory.newDeploymentEngineUC();
        CredentialsManagerProxy credManager = new CredentialsManagerProxy();
        String accessContext =
            runtimeParameters.getVariableNewValue(ACCESS_CONTEXT_PROPNAME);
        ApplicationProtocol appProtocol =
            deUC.findApplicationProtocolByName("SNMP");
        community =
            getSNMPComunityForSAP(
                deUC,
                credManager,
                appProtocol,
                accessContext);

        // snmpPort is set only by the community lookup above, so this line must follow it; address
        // A and port 161 give "A:161".
        switchIPAddressString =
            deUC.findManagementIpaddress(deviceId) + ":" + snmpPort;
        switchHelper =
            new SwitchHelper(switchIPAddressString, community);
    }

    /**
     * Determine the community string for the specified
     * accessContext from the default SNMP credentials for
     * protocol end point in the list that has credentials
     * with the default key.
     */
    private String getSNMPComunityForSAP(
        DeploymentEngineUC deUC,
        CredentialsManagerProxy credManager,
        ApplicationProtocol appProtocol,
        String accessCtx)
        throws DeploymentException {

        Collection snmpSAPs =
            deUC.findProtocolEndPointBySystemAppProtocolContext(
                deviceId,
                appProtocol.getId(),
                accessCtx);

        // If the device has no SNMP end point for this context, init fails at once, naming the
        // device, the protocol and the context.
        if (snmpSAPs.isEmpty()) {
            throw new DeploymentException(
                ErrorCode.deCannotFindDeviceAppProtocolSAP,
                new String[] {
                    String.valueOf(deviceId),
                    "SNMP",
                    accessCtx });
        }

        // find credentials with default key in each of access points and
        // return the very first one that we found
        Iterator it = snmpSAPs.iterator();
        // End points are tried in collection order; the first with "default" credentials that also
        // have SNMP credentials supplies both the community and the port.
        while (it.hasNext()) {
            ProtocolEndPoint snmpSAP = (ProtocolEndPoint) it.next();
            // An ObjectNotFoundException only skips the current end point, and a null SNMP
            // credential result also falls through to the next one.
            try {
                UserCredentials userCred =
                    credManager.findCredentialsBySAPAndKey(
                        ((DcmObject) snmpSAP).getId(),
                        "default");
                SNMPCredentials snmpCred =
                    credManager.findSNMPCredentials(userCred.getId());
                if (snmpCred != null) {
                    snmpPort = snmpSAP.getPort();
                    return snmpCred.getCommunity();
                }
            } catch (ObjectNotFoundException e) {
                // Ignore not found - means current access point doesn't have credentials with default key
            }
        }

        // Reached only when no end point qualified.
        throw new DeploymentException(
            ErrorCode.deCannotFindDeviceAppProtocolSAPWithCredentials,
            new String[] {
                String.valueOf(deviceId),
                "SNMP",
                String.valueOf("default")});
    }
}
