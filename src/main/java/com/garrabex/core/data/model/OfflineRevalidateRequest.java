package com.garrabex.core.data.model;

import u6.c_2;

public class OfflineRevalidateRequest {
    @c_2("licenseId")
    private final String licenseId;

    @c_2("deviceId")
    private final String deviceId;

    /**
     * Both ids are fixed at construction and have no getters.
     */
    public OfflineRevalidateRequest(String licenseId, String deviceId) {
        this.licenseId = licenseId;
        this.deviceId = deviceId;
    }
}
