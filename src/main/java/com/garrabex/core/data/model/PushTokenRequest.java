/*
 * Request body for registering a push token with its platform and a device description. The three
 * values are fixed in the constructor and written out by Gson, since the class has no getters.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class PushTokenRequest {
    @SerializedName("token")
    private final String token;
    @SerializedName("platform")
    private final String platform;
    @SerializedName("deviceInfo")
    private final String deviceInfo;

    public PushTokenRequest(String token, String platform, String deviceInfo) {
        this.token = token;
        this.platform = platform;
        this.deviceInfo = deviceInfo;
    }
}
