/*
 * Links one application protocol to one operation type by their ids, the rows that
 * CommonUC.findAppProtocolByOperationType returns.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * An application protocol that can do an operation type.
 */
public class ApplicationProtocolOperation implements Serializable {

    /**
     * Id of an ApplicationProtocol.
     */
    private int appProtocolID;
    private int operationTypeId;

    public int getAppProtocolID() {
        return appProtocolID;
    }

    public void setAppProtocolID(int appProtocolID) {
        this.appProtocolID = appProtocolID;
    }

    public int getOperationTypeId() {
        return operationTypeId;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }
}
