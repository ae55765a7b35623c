/*
 * Looks up the network interfaces recorded for a NIC ID and publishes the name of the first one as
 * the NewName parameter, or null when none is found.
 */
package com.quasavio.kanaha.de.javaplugin.software.Windows;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

import java.util.Collection;
import java.util.Iterator;

public class GetNewNetworkInterfaceName extends CommandDriver {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" //$NON-NLS-1$
            + "(C) Copyright IBM Corp.  2003\nAll Rights Reserved\n" //$NON-NLS-1$
            + "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    public static final String NIC_ID_PROPNAME = "NicID";
    public static final String NEW_NAME_PROPNAME = "NewName";

    /**
     * Constructor
     */
    public GetNewNetworkInterfaceName() throws DeploymentException {
    }
    
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.de.DeploymentCommand#doIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {
        // Parameters
        int nicId = stringToInt(runtimeParameters.getVariableNewValue(NIC_ID_PROPNAME));

        // Find current name
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();
        // The cast to CommonUC gives access to the lookup by NIC ID on the same data center model
        // object.
        Collection netItfs = ((CommonUC)dcm).findNetworkInterfacesByNicId(nicId);
        Iterator iterNetItf = netItfs.iterator();
        // When several interfaces share the NIC, only the first in the collection's iteration
        // order is used; the rest are ignored.
        if (iterNetItf.hasNext()) {
            NetworkInterface netItf = (NetworkInterface) iterNetItf.next();
            runtimeParameters.setVariableNewValue(NEW_NAME_PROPNAME, netItf.getName());
        } else {
            // NewName is written on both branches, so a caller always finds it set and must handle
            // null when the NIC has no interfaces.
            runtimeParameters.setVariableNewValue(NEW_NAME_PROPNAME, null);
        }
    }
    
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.de.DeploymentCommand#undoIt(com.quasavio.kanaha.de.ParameterStack)
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }

}
