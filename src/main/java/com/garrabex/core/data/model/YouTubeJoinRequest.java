package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Carries only a device description string, fixed at construction.
 */
public class YouTubeJoinRequest {
    @c_2("deviceInfo") private final String deviceInfo;
    public YouTubeJoinRequest(String deviceInfo) { this.deviceInfo = deviceInfo; }
}
