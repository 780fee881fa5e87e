/*
 * Request body reporting a status string for one license on one device; all three values are fixed
 * at construction for Gson to serialize.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OfflineDownloadStatusRequest {
    @SerializedName("licenseId")
    private final String licenseId;

    @SerializedName("deviceId")
    private final String deviceId;

    @SerializedName("status")
    private final String status;

    public OfflineDownloadStatusRequest(String licenseId, String deviceId, String status) {
        this.licenseId = licenseId;
        this.deviceId = deviceId;
        this.status = status;
    }
}
