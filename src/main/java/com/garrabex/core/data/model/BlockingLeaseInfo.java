package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Tells the UI which device/platform is holding the blocking lease.
 */
public class BlockingLeaseInfo {

    /**
     * Either field may be null when not sent, so check before showing it.
     */
    @c_2("deviceName")
    private String deviceName;

    @c_2("platform")
    private String platform;

    public String getDeviceName() { return deviceName; }
    public String getPlatform() { return platform; }
}
