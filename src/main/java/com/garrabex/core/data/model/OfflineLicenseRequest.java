/*
 * Request body that names one device for Gson to serialize.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OfflineLicenseRequest {
    @SerializedName("deviceId")
    private final String deviceId;

    public OfflineLicenseRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
