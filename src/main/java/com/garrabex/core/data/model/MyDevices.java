package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

public class MyDevices {

    /**
     * May be null when absent. The two counts are primitives that default to 0.
     */
    @c_2("devices")
    private List<UserDevice> devices;

    @c_2("maxDevices")
    private int maxDevices;

    @c_2("totalRegistered")
    private int totalRegistered;

    public List<UserDevice> getDevices() { return devices; }
    public int getMaxDevices() { return maxDevices; }
    public int getTotalRegistered() { return totalRegistered; }
}
