package com.garrabex.core.data.model;

import u6.c_2;

public class LeaseAcquireResultDto {

    /**
     * Primitive, so a response without this key reads as not granted.
     */
    @c_2("granted")
    private boolean granted;

    @c_2("lease")
    private PlaybackLeaseDto lease;

    /**
     * Each object field may be null. Check before dereferencing, whatever the granted flag says.
     */
    @c_2("blockingLease")
    private BlockingLeaseInfo blockingLease;

    @c_2("message")
    private String message;

    @c_2("reason")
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
