/*
 * Creates a network interface record in the data center model from properties in a ParameterStack
 * and writes the new record's id back into the stack. doIt reads the name, managed flag, IP
 * address, server id and NIC id, then requires a subnetwork id before it builds a NetworkInterface
 * and hands it to the DeploymentEngineUC. A DataCenterException from the create call is rethrown
 * as a DeploymentException with the unexpected-driver-error code. A null subnetwork property fails
 * with its own error code.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.NetworkInterface;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class CreateNetworkInterface extends BaseDcmDriver {

    public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    // ----------------------------------------------------------------------
    //     Constructors
    // ----------------------------------------------------------------------
    public CreateNetworkInterface() throws DeploymentException {
    }

    // ----------------------------------------------------------------------
    //     Member variables
    // ----------------------------------------------------------------------

    // property name definitions
    public static final String SERVER_ID_PROPNAME             = "Server ID";
    /**
     * Input property keys read by doIt; callers must put values under exactly these strings.
     */
    public static final String NIC_ID_PROPNAME                = "NIC ID";
    public static final String SUBNETWORK_ID_PROPNAME         = "Subnetwork ID";
    public static final String IP_ADDRESS_PROPNAME            = "IP Address";
    public static final String NAME_PROPNAME                  = "Name";
    public static final String IS_MANAGED_PROPNAME            = "Is Managed";

    /**
     * Output property that receives the id returned by createNetworkInterface, as text.
     */
    public static final String NETWORK_INTERFACE_ID_PROPNAME  = "Network Interface ID";


    // ----------------------------------------------------------------------
    //     Instance driver methods
    // ----------------------------------------------------------------------


    public void doIt (ParameterStack runtimeParameters) throws DeploymentException {

        // The use-case object is obtained before any parameter is read, so it is created even when
        // the subnetwork check later fails.
        DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

        // required properties
        String    name        = runtimeParameters.getVariableNewValue(NAME_PROPNAME);
        // A missing or non-"true" value leaves the interface unmanaged instead of raising an
        // error.
        boolean   isManaged   = stringBooleanToBoolean(
                                       runtimeParameters.getVariableNewValue(IS_MANAGED_PROPNAME) );
        String    ipAddress   = runtimeParameters.getVariableNewValue(IP_ADDRESS_PROPNAME);
        // The server and NIC ids are converted before the subnetwork check, so their conversion
        // runs even when doIt then fails for a missing subnetwork.
        int       serverId    = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        int       nicId       = stringToInt(runtimeParameters.getVariableNewValue(NIC_ID_PROPNAME));


        // a subnetwork is required as well
        if (runtimeParameters.getVariableNewValue(SUBNETWORK_ID_PROPNAME) != null) {

            // The property is read a second time here; only a non-null value reaches this
            // conversion.
            int subnetworkId = stringToInt(runtimeParameters.getVariableNewValue(SUBNETWORK_ID_PROPNAME));

            try {

                // The first, second and fifth constructor arguments are fixed here rather than
                // taken from the stack; the NIC and subnetwork ids are boxed to Integer for the
                // constructor.
                NetworkInterface newNetworkInterface =
                    new NetworkInterface(-1,
                                         null,
                                         name,
                                         isManaged,
                                         false,
                                         ipAddress,
                                         serverId,
                                         new Integer(nicId),
                                         new Integer(subnetworkId) );

                // The returned int id goes through the int overload of integerIdToStringId, so it
                // always lands as text; for example, 305 becomes "305".
                int newId = dcm.createNetworkInterface(newNetworkInterface);

                // return the new value
                runtimeParameters.setVariableNewValue(NETWORK_INTERFACE_ID_PROPNAME, integerIdToStringId(newId));

            } catch (DataCenterException ex) {

                // Only DataCenterException is wrapped here, and the original message and cause are
                // kept on the new exception.
                throw new DeploymentException (ErrorCode.deUnexpectedDriverError, ex.getMessage(), ex);

            }

        } else {

            // there is no subnetwork specified
            throw new DeploymentException (ErrorCode.deCannotFindSubnetworkId);

        }
    }


}
