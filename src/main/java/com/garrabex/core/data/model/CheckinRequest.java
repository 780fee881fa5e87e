/*
 * Request body carrying only a lease id, set once by the constructor and written by Gson under
 * leaseId.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CheckinRequest {

    @SerializedName("leaseId")
    private final long leaseId;

    public CheckinRequest(long leaseId) {
        this.leaseId = leaseId;
    }
}
