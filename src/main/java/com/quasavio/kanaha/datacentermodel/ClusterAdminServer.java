package com.quasavio.kanaha.datacentermodel;

/**
 * The administration server of a cluster (for example a WebLogic admin server).
 */
public class ClusterAdminServer extends DcmObject {

    private int clusterId;

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }
}
