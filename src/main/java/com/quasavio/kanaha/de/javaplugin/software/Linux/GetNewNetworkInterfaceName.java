package com.quasavio.kanaha.de.javaplugin.software.Linux;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.de.javaplugin.CommandDriver;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class is a SoftwareManager extension.
 *
 * This class generates an alias name for a new network interface of a platform.
 *
 * The new name is formed by automatically incrementing the last qualifying number on the
 * currently allocated aliases for a physical NIC as the new qualifying number and using it
 * to form the new alias name.
 */

public class GetNewNetworkInterfaceName extends CommandDriver {

// IBM Copyright notice.
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Constructor.
     */
    public GetNewNetworkInterfaceName() throws DeploymentException {
        super();
    }

    // names of the input parameter
    public static final String NIC_ID_PROPNAME  = "NicID";

    // names of the output parameter
    public static final String NEW_NAME_PROPNAME  = "NewName";

    /**
     * Execute the driver.
     */
    public void doIt(ParameterStack runtimeParameters) throws DeploymentException {

        // get the input property configured on the model
        int nicId = stringToInt(runtimeParameters.getVariableNewValue(NIC_ID_PROPNAME));

        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // Find all the network interface associated with the nic record
        Collection netItfs = dcm.findNetworkInterfacesByNicId(nicId);

        Iterator iterNetItf = netItfs.iterator();

        // allocate the default netItfNumber
        int newNetItfNumber = 0;
        // physical device prefix taken from the existing interface names
        String netItfPrefix = "eth0";

        // Each named interface raises the counter to one past its highest ':' suffix, and the last
        // one read sets the prefix. For example, eth0, eth0:1 and eth0:3 give eth0:4.
        while ( iterNetItf.hasNext() ) {
            NetworkInterface netItf = (NetworkInterface)iterNetItf.next();
            String netItfName = netItf.getName();
            if ( netItfName != null ) { // must have a name
                int at = netItfName.indexOf(':');
                // A name that starts with ':' (at == 0) is handled like a primary name without a
                // suffix.
                if ( at > 0 ) { // there must be a ':'
                    netItfPrefix = netItfName.substring(0, at);
                    String sNetItfNumber = netItfName.substring(at+1);
                    // The text after the first ':' must be a decimal integer. Otherwise
                    // NumberFormatException is thrown, and it is not caught here.
                    int netItfNumber = new Integer(sNetItfNumber).intValue();
                    if ( newNetItfNumber <= netItfNumber )
                        newNetItfNumber = netItfNumber + 1;
                } else {
                    // we have the primary network interface name without a ':',
                    // begin the name generation with that name followed by :1
                    netItfPrefix = netItfName;
                    // A primary name alone gives suffix 1. It never lowers a higher suffix already
                    // found.
                    if ( newNetItfNumber == 0 ) newNetItfNumber = 1;
                }
            }
        }

        // Zero means no interface had a name, including when the collection is empty. In that case
        // "eth0" is returned as is.
        if ( newNetItfNumber == 0 )  {
            // set the output parameter
            runtimeParameters.setVariableNewValue(NEW_NAME_PROPNAME, "eth0");
        } else {
            // set the output parameter
            runtimeParameters.setVariableNewValue(NEW_NAME_PROPNAME, netItfPrefix + ":" + newNetItfNumber );
        }

    }


    /**
     * Undo the execution of the driver.
     *
     * This method is idempotent. It can be called multiple times on the same
     * object.
     *
     * @param runtimeParameters
     * @throws DeploymentException
     */
    public void undoIt(ParameterStack runtimeParameters) throws DeploymentException {
    }
}
