/*
 * Result of a revalidation: a status string plus expiry and revalidation times, with isActive()
 * reading the status.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OfflineRevalidateResult {

    @SerializedName("status")
    private String status;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("revalidateBy")
    private String revalidateBy;

    //--------GETTERS---------------

    public String getStatus()       { return status; }
    public String getExpiresAt()    { return expiresAt; }
    public String getRevalidateBy() { return revalidateBy; }
    /**
     * Case-insensitive match on "active"; a null or any other status gives false.
     */
    public boolean isActive()       { return "active".equalsIgnoreCase(status); }
}
