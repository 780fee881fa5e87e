package com.garrabex.core.data.model;

import u6.c_2;

/**
 * All three values are fixed at construction. The status string is passed through unchecked.
 */
public class OfflineDownloadStatusRequest {
    @c_2("licenseId")
    private final String licenseId;

    @c_2("deviceId")
    private final String deviceId;

    @c_2("status")
    private final String status;

    public OfflineDownloadStatusRequest(String licenseId, String deviceId, String status) {
        this.licenseId = licenseId;
        this.deviceId = deviceId;
        this.status = status;
    }
}
