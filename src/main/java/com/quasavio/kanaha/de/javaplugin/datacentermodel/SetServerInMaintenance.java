package com.quasavio.kanaha.de.javaplugin.datacentermodel;

import com.quasavio.ejb.operatingmode.EffectiveModeProxy;
import com.quasavio.ejb.resource.ObjectStateException;
import com.quasavio.kanaha.de.DeploymentException;
import com.quasavio.kanaha.de.ParameterStack;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

public class SetServerInMaintenance extends BaseDcmDriver {
    public static final String IBM_COPYRIGHT
          = "Licensed Materials - Property of Acme Systems\n5724-F75\n(C) Copyright Acme Systems  2003\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    public static final String SERVER_ID_PROPNAME = "Server ID";
    /**
     * Key holding the wanted flag as new value and, after doIt, the prior flag as old value.
     */
    public static final String IN_MAINTENANCE_PROPNAME = "In Maintenance";
    public static final String REASON_PROPNAME = "Reason";

    public void doIt(ParameterStack runtimeParameters)
            throws DeploymentException {
        int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        boolean inMaintenance = stringBooleanToBoolean(runtimeParameters.getVariableNewValue(IN_MAINTENANCE_PROPNAME));

        try {
            EffectiveModeProxy effectiveModeProxy = new EffectiveModeProxy();

            // Recorded before setMaintenanceMode, since the prior state is lost once the change is
            // made; for example, a server not in maintenance stores "false" here.
            runtimeParameters.setVariableOldValue(IN_MAINTENANCE_PROPNAME, "" + effectiveModeProxy.isInMaintenanceMode(serverId));
            effectiveModeProxy.setMaintenanceMode(serverId, inMaintenance);
        }
        catch (ObjectNotFoundException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError,
                                          e.getMessage(), e);
        }
        catch (ObjectStateException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError,
                                          e.getMessage(), e);
        }

    }

    public void undoIt(ParameterStack runtimeParameters)
            throws DeploymentException {
        int serverId = stringToInt(runtimeParameters.getVariableNewValue(SERVER_ID_PROPNAME));
        // Uses the old value, so undoing a doIt that set "true" on a server that held "false" sets
        // it back to false.
        boolean inMaintenance = stringBooleanToBoolean(runtimeParameters.getVariableOldValue(IN_MAINTENANCE_PROPNAME));

        try {
            EffectiveModeProxy effectiveModeProxy = new EffectiveModeProxy();

            effectiveModeProxy.setMaintenanceMode(serverId, inMaintenance);
        }
        catch (ObjectNotFoundException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError,
                                          e.getMessage(), e);
        }
        catch (ObjectStateException e) {
            throw new DeploymentException(ErrorCode.deUnexpectedDriverError,
                                          e.getMessage(), e);
        }
    }

    public SetServerInMaintenance() throws DeploymentException {
    }
}
