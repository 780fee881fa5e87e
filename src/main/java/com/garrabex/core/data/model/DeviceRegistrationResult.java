package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Result of a device registration. All fields are primitives, so missing keys read as 0 or false.
 */
public class DeviceRegistrationResult {

    @JsonName("totalRegistered")
    private int totalRegistered;

    @JsonName("maxDevices")
    private int maxDevices;

    @JsonName("isNew")
    private boolean isNew;

    public int getMaxDevices() {
        return maxDevices;
    }

    public int getTotalRegistered() {
        return totalRegistered;
    }

    public boolean isNew() {
        return isNew;
    }

}
