/*
 * Request body with a single leaseId, set once in the constructor and serialized by Gson.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class HeartbeatRequest {
    @SerializedName("leaseId")
    private final long leaseId;

    public HeartbeatRequest(long leaseId) {
        this.leaseId = leaseId;
    }
}
