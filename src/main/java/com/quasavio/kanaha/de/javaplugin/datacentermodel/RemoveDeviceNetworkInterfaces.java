/*
 * Removes every network interface of a device from the data center model, together with each
 * interface's ACL binding and routes. A first pass checks all interfaces and refuses the whole
 * removal if any of them still has real IPs, so a refusal leaves nothing changed. The second pass
 * deletes dependents before each interface. undoIt does nothing, so the removal cannot be reverted
 * through this driver.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.AclNetworkInterface;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.Route;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.util.Collection;
import java.util.Iterator;

public class RemoveDeviceNetworkInterfaces extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Workflow parameter holding the id of the device whose interfaces are removed.
     */
    public static final String DEVICE_ID = "Device ID";

    public RemoveDeviceNetworkInterfaces() throws DeploymentException {
        super();
    }

    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        int deviceId = stringToInt(runtimeParameters.getVariableNewValue(DEVICE_ID));

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        // The same collection is walked twice: once to validate, once to delete.
        Collection interfaceCollection = dcm.findNetworkInterfacesBySystemId(deviceId);
        for (Iterator iterInterface = interfaceCollection.iterator(); iterInterface.hasNext();) {
            NetworkInterface netInterface = (NetworkInterface) iterInterface.next();
            Collection realIps = null;
            try {
                realIps = dcm.findRealIpByNetworkInterface(netInterface.getId());
            } catch (DataCenterException e) {
                throw new DeploymentException(ErrorCode.cannotFindRealIP, "with network interface id: "
                        + netInterface.getId(), e);
            }
            // A single interface with real IPs aborts the call before any deletion; the message
            // gives the count, e.g. "2 real IPs has to be removed first."
            if (realIps.size() > 0) { // real IPs are still assigned to the interface
                throw new DeploymentException(ErrorCode.cannotRemoveNetworkInterface, String.valueOf(realIps.size())
                        + " real IPs has to be removed first.");
            }
        }
        for (Iterator iterNetInterface = interfaceCollection.iterator(); iterNetInterface.hasNext();) {
            NetworkInterface netInterface = (NetworkInterface) iterNetInterface.next();
            //                for each of these network interfaces :
            int netInterfaceId = netInterface.getId();
            try {
                // The ACL binding is removed before the interface; a null result means the
                // interface has none.
                AclNetworkInterface actIntf = dcm.findAclByNetworkInterface(netInterfaceId);
                if (actIntf != null)
                    dcm.deleteAclInterface(actIntf.getAclId(), actIntf.getNetworkInterfaceId());
                Collection routes = dcm.findRouteByNetworkInterface(netInterfaceId);
                // Routes through the interface are deleted before the interface itself.
                for (Iterator iterRoutes = routes.iterator(); iterRoutes.hasNext();) {
                    Route route = (Route) iterRoutes.next();
                    //for each of these routes:
                    dcm.deleteRoute(route.getId());
                }

                // If a later interface fails, the interfaces already deleted in this loop stay
                // deleted.
                dcm.deleteNetworkInterface(netInterfaceId);
            } catch (DataCenterException e) {
                throw new DeploymentException(ErrorCode.cannotRemoveNetworkInterface, e);
            }
        }
    }

    /**
     * Nothing is restored on undo.
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }

}
