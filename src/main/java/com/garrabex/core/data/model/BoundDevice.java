/*
 * Read-only model that Gson fills with a device's id and name; a field missing from the answer
 * stays null.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A device bound to a course access.
 */
public class BoundDevice {
    @SerializedName("deviceId") private String deviceId;
    @SerializedName("deviceName") private String deviceName;

    public String getDeviceId() { return deviceId; }
    public String getDeviceName() { return deviceName; }
}
