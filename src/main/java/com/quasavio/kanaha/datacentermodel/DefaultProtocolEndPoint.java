/*
 * Records which protocol end point one managed system uses by default for one operation type. It
 * is a serializable bean of three int ids, filled by the constructor or the setters.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The SAP a device uses by default for one operation type.
 */
public class DefaultProtocolEndPoint implements Serializable {

    /**
     * Id of the managed system; together with operationTypeId it says which default this record
     * gives.
     */
    private int managedSystemId;
    private int operationTypeId;
    /**
     * Id of the chosen protocol end point itself, not of this record.
     */
    private int defaultEndPointId;

    public DefaultProtocolEndPoint() {
    }

    /**
     * The argument order matches the fields: system, then operation type, then end point.
     */
    public DefaultProtocolEndPoint(int managedSystemId, int operationTypeId, int defaultEndPointId) {
        this.managedSystemId = managedSystemId;
        this.operationTypeId = operationTypeId;
        this.defaultEndPointId = defaultEndPointId;
    }

    public int getManagedSystemId() {
        return managedSystemId;
    }

    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public int getOperationTypeId() {
        return operationTypeId;
    }

    public void setOperationTypeId(int operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public int getDefaultEndPointId() {
        return defaultEndPointId;
    }

    public void setDefaultEndPointId(int defaultEndPointId) {
        this.defaultEndPointId = defaultEndPointId;
    }
}
