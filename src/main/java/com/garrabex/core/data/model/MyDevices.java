/*
 * Lists registered devices alongside the device limit and registered count, as read by Gson.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MyDevices {

    @SerializedName("devices")
    private List<UserDevice> devices;

    @SerializedName("maxDevices")
    private int maxDevices;

    /**
     * Read as sent, not counted from the devices list, so the two can differ.
     */
    @SerializedName("totalRegistered")
    private int totalRegistered;

    public List<UserDevice> getDevices() { return devices; }
    public int getMaxDevices() { return maxDevices; }
    public int getTotalRegistered() { return totalRegistered; }
}
