/*
 * Stream token and lease id read by Gson. leaseId is a boxed Long, so it stays null when the JSON
 * omits it.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class AndroidStreamToken {

    @SerializedName("token")
    private String token;

    @SerializedName("leaseId")
    private Long leaseId;

    public String getToken() { return token; }

    public Long getLeaseId() { return leaseId; }
}
