package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Tells the UI which device/platform is holding the blocking lease.
 */
public class BlockingLeaseInfo {

    /**
     * Either field may be null when not sent, so check before showing it.
     */
    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("platform")
    private String platform;

    public String getDeviceName() { return deviceName; }
    public String getPlatform() { return platform; }
}
