package com.garrabex.core.data.model;

import u6.c_2;

public class CheckinRequest {

    /**
     * A primitive long has no null form, so a lease id is always sent.
     */
    @c_2("leaseId")
    private final long leaseId;

    public CheckinRequest(long leaseId) {
        this.leaseId = leaseId;
    }
}
