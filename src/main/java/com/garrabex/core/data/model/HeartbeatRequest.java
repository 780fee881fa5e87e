package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Immutable: the lease id is set once and never exposed.
 */
public class HeartbeatRequest {
    @c_2("leaseId")
    private final long leaseId;

    public HeartbeatRequest(long leaseId) {
        this.leaseId = leaseId;
    }
}
