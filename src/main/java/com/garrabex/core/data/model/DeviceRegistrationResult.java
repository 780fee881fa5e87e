/*
 * Holds the reply to a device registration as parsed by Gson. All three fields are primitives, so
 * absent keys read as 0 or false.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationResult {

    @SerializedName("totalRegistered")
    private int totalRegistered;

    @SerializedName("maxDevices")
    private int maxDevices;

    @SerializedName("isNew")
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
