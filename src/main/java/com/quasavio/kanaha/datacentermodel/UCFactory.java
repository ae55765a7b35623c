package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.inprocess.DeploymentEngineUCImpl;
import com.quasavio.kanaha.datacentermodel.inprocess.UserInterfaceUCImpl;

/**
 * Hands out the facades of the data center model; all are served by its one
 * JDBC implementation, DataCenterUCImpl, through the subclass that declares
 * the facade's findRoutingInfo.
 */
public final class UCFactory {

    private UCFactory() {
    }

    public static DeploymentEngineUC newDeploymentEngineUC() {
        return new DeploymentEngineUCImpl();
    }

    public static UserInterfaceUC newUserInterfaceUC() {
        return new UserInterfaceUCImpl();
    }

    public static FaultManagementUC newFaultManagementUC() {
        return new DeploymentEngineUCImpl();
    }
}
