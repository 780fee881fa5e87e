package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Write-only. All three values are stored as given, including nulls, and never read here.
 */
public class PushTokenRequest {
    @JsonName("token")
    private final String token;
    @JsonName("platform")
    private final String platform;
    @JsonName("deviceInfo")
    private final String deviceInfo;

    public PushTokenRequest(String token, String platform, String deviceInfo) {
        this.token = token;
        this.platform = platform;
        this.deviceInfo = deviceInfo;
    }
}
