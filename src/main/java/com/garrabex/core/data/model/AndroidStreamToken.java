package com.garrabex.core.data.model;

import u6.c_2;

public class AndroidStreamToken {

    @c_2("token")
    private String token;

    /**
     * A boxed Long means a missing lease id stays null instead of becoming 0.
     */
    @c_2("leaseId")
    private Long leaseId;

    public String getToken() { return token; }

    public Long getLeaseId() { return leaseId; }
}
