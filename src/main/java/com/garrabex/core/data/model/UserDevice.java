package com.garrabex.core.data.model;

import u6.c_2;

public class UserDevice {
    @c_2("deviceId") private String deviceId;
    @c_2("deviceName") private String deviceName;
    @c_2("deviceType") private String deviceType;
    /**
     * Both flags are primitives and read as false when absent. The isHasActiveLease getter name
     * follows the field.
     */
    @c_2("hasActiveLease") private boolean hasActiveLease;
    @c_2("isCurrentDevice") private boolean isCurrentDevice;
    @c_2("lastActiveAt") private String lastActiveAt;
    @c_2("platform") private String platform;

    public String getDeviceId() { return deviceId; }
    public String getDeviceName() { return deviceName; }
    public String getDeviceType() { return deviceType; }
    public String getLastActiveAt() { return lastActiveAt; }
    public String getPlatform() { return platform; }
    public boolean isCurrentDevice() { return isCurrentDevice; }
    public boolean isHasActiveLease() { return hasActiveLease; }
}
