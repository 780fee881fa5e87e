/*
 * Result of a lease request as Gson reads it: whether it was granted, the lease, a blocking lease,
 * and message and reason strings, all read-only.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class LeaseAcquireResultDto {

    /**
     * Reads false when the JSON omits the field.
     */
    @SerializedName("granted")
    private boolean granted;

    @SerializedName("lease")
    private PlaybackLeaseDto lease;

    @SerializedName("blockingLease")
    private BlockingLeaseInfo blockingLease;

    @SerializedName("message")
    private String message;

    @SerializedName("reason")
    private String reason;

    public boolean isGranted() {
        return granted;
    }

    public PlaybackLeaseDto getLease() {
        return lease;
    }

    public BlockingLeaseInfo getBlockingLease() {
        return blockingLease;
    }

    public String getMessage() {
        return message;
    }

    public String getReason() {
        return reason;
    }
}
