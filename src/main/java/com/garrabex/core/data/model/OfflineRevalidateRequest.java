/*
 * Request body naming a license and a device, both fixed at construction for Gson to serialize.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OfflineRevalidateRequest {
    @SerializedName("licenseId")
    private final String licenseId;

    @SerializedName("deviceId")
    private final String deviceId;

    public OfflineRevalidateRequest(String licenseId, String deviceId) {
        this.licenseId = licenseId;
        this.deviceId = deviceId;
    }
}
