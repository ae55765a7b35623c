package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A measurement of a cluster's load: the latest one is the cluster's current
 * metric on the data center's dashboard.
 */
public class MetricSnapshot implements Serializable {

    private int id;
    private int clusterId;
    private double value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
