package com.garrabex.core.data.model;

import u6.c_2;

public class OfflineRevalidateResult {

    @c_2("status")
    private String status;

    @c_2("expiresAt")
    private String expiresAt;

    @c_2("revalidateBy")
    private String revalidateBy;

    //--------GETTERS---------------

    public String getStatus()       { return status; }
    public String getExpiresAt()    { return expiresAt; }
    public String getRevalidateBy() { return revalidateBy; }
    /**
     * Case-insensitive compare. A null status gives false, not an exception.
     */
    public boolean isActive()       { return "active".equalsIgnoreCase(status); }
}
