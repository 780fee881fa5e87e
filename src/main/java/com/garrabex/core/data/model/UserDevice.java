/*
 * Device entry that Gson fills with ids, names, platform and two flags that default to false when
 * absent.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class UserDevice {
    @SerializedName("deviceId") private String deviceId;
    @SerializedName("deviceName") private String deviceName;
    @SerializedName("deviceType") private String deviceType;
    /**
     * Exposed through isHasActiveLease, kept alongside isCurrentDevice as separate flags.
     */
    @SerializedName("hasActiveLease") private boolean hasActiveLease;
    @SerializedName("isCurrentDevice") private boolean isCurrentDevice;
    /**
     * The last-activity time is kept as a raw string.
     */
    @SerializedName("lastActiveAt") private String lastActiveAt;
    @SerializedName("platform") private String platform;

    public String getDeviceId() { return deviceId; }
    public String getDeviceName() { return deviceName; }
    public String getDeviceType() { return deviceType; }
    public String getLastActiveAt() { return lastActiveAt; }
    public String getPlatform() { return platform; }
    public boolean isCurrentDevice() { return isCurrentDevice; }
    public boolean isHasActiveLease() { return hasActiveLease; }
}
