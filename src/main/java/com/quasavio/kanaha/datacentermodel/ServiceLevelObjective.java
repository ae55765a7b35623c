package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * The value of an application's external service level objective of one
 * type, named by the type's name.
 */
public class ServiceLevelObjective implements Serializable {

    private int applicationId;
    private int typeId;
    private String name;
    private double value;

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
