package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.inprocess.DataCenterUCImpl;

/**
 * Hands out the facades of the data center model; all are served by its one
 * JDBC implementation.
 */
public final class UCFactory {

    private UCFactory() {
    }

    public static DeploymentEngineUC newDeploymentEngineUC() {
        return new DataCenterUCImpl();
    }

    public static UserInterfaceUC newUserInterfaceUC() {
        return new DataCenterUCImpl();
    }

    public static FaultManagementUC newFaultManagementUC() {
        return new DataCenterUCImpl();
    }
}
