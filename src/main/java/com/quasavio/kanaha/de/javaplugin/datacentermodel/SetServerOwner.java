/*
 * Assigns a server to a new owner id through the deployment engine use-case object. doIt reads the
 * server id and owner id from the stack's new values, looks up the server so its current owner id
 * can be stored as the old value, and only then sets the new owner. Any DataCenterException from
 * the lookup or the update becomes a DeploymentException with the unexpected-driver-error code.
 */
package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DeploymentEngineUC;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.UCFactory;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;

public class SetServerOwner extends BaseDcmDriver {
    public static final String IBM_COPYRIGHT
          = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    public static final String SERVER_ID_PROPNAME = "Server ID";
    public static final String OWNER_ID_PROPNAME = "Owner ID";

    public void doIt(ParameterStack runtimeParameters)
            throws DeploymentException {
        int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        // Unlike the server id, the owner id is converted to an Integer object rather than an int.
        Integer ownerId = stringIdToIntegerId(runtimeParameters.getVariableNewValue(OWNER_ID_PROPNAME));

        try {
            DeploymentEngineUC dcm = UCFactory.newDeploymentEngineUC();

            // The lookup comes before setServerOwner so the owner recorded on the next line is the
            // one in place before this step.
            Server server = dcm.findServer(serverId);
            runtimeParameters.setVariableOldValue(OWNER_ID_PROPNAME, "" + server.getOwnerId());
            dcm.setServerOwner(serverId, ownerId);
        } catch (DataCenterException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError,
                                          e.getMessage(), e);
        }
    }

    public SetServerOwner() throws DeploymentException {
    }
}
