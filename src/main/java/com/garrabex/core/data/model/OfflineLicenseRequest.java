package com.garrabex.core.data.model;

import u6.c_2;

public class OfflineLicenseRequest {
    @c_2("deviceId")
    private final String deviceId;

    /**
     * The device id is fixed at construction and has no getter.
     */
    public OfflineLicenseRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
