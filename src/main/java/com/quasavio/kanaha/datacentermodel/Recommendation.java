package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A recommendation to change the servers of a cluster. It is pending until it
 * is approved or declined (cancelled), in progress while the cluster's
 * workflows run for it (its requests), then deployed, with or without
 * failure; a newer recommendation for the cluster makes a pending one
 * obsolete. Its type is the id of the cluster's logical operation that
 * deploys it; its number of servers is positive to add servers, negative to
 * remove them; its server, if any, is the one to add or remove. Its creation
 * time is the time it was made.
 */
public class Recommendation implements Serializable {

    public static final int IN_PROGRESS = 1;
    public static final int PENDING = 2;
    public static final int DEPLOYED = 3;
    public static final int DEPLOYED_WITH_FAILURE = 4;
    public static final int CANCELLED = 5;
    public static final int OBSOLETE = 6;

    public static final int ADD_SERVER = 10001;
    public static final int REMOVE_SERVER = 10002;
    public static final int REMOVE_FAILED_SERVER = 10003;
    public static final int ADD_REPAIRED_SERVER = 10004;

    private int id;
    private int statusId;
    private int recommendationTypeId;
    private int clusterId;
    private Integer serverId;
    private int numberOfServers;
    private String description;
    private String approvedBy;
    private Timestamp creationTime = new Timestamp(System.currentTimeMillis());

    public Recommendation() {
    }

    /**
     * A new pending recommendation.
     */
    public Recommendation(int recommendationTypeId, int clusterId, Integer serverId, int numberOfServers,
        String description) {
        this.statusId = PENDING;
        this.recommendationTypeId = recommendationTypeId;
        this.clusterId = clusterId;
        this.serverId = serverId;
        this.numberOfServers = numberOfServers;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getRecommendationTypeId() {
        return recommendationTypeId;
    }

    public void setRecommendationTypeId(int recommendationTypeId) {
        this.recommendationTypeId = recommendationTypeId;
    }

    public int getClusterId() {
        return clusterId;
    }

    public void setClusterId(int clusterId) {
        this.clusterId = clusterId;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public int getNumberOfServers() {
        return numberOfServers;
    }

    public void setNumberOfServers(int numberOfServers) {
        this.numberOfServers = numberOfServers;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public Timestamp getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Timestamp creationTime) {
        this.creationTime = creationTime;
    }
}
