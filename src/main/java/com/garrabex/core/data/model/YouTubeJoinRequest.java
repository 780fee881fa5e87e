/*
 * Gson request body carrying a single deviceInfo string, with no getters.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class YouTubeJoinRequest {
    @SerializedName("deviceInfo") private final String deviceInfo;
    public YouTubeJoinRequest(String deviceInfo) { this.deviceInfo = deviceInfo; }
}
