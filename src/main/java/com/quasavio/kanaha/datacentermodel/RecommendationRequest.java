/*
 * Pairs a recommendation id with the id of one request run for it, so a recommendation with
 * several requests has one such pair per request.
 */
package com.quasavio.kanaha.datacentermodel;

import java.io.Serializable;

/**
 * A deployment request that runs for a recommendation.
 */
public class RecommendationRequest implements Serializable {

    private int recommendationId;
    private int requestId;

    public RecommendationRequest() {
    }

    /**
     * Both ids must be known at construction. The class does not check that either one exists.
     */
    public RecommendationRequest(int recommendationId, int requestId) {
        this.recommendationId = recommendationId;
        this.requestId = requestId;
    }

    public int getRecommendationId() {
        return recommendationId;
    }

    public void setRecommendationId(int recommendationId) {
        this.recommendationId = recommendationId;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
