package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Request body for download locking. action is a free string passed through unchecked, and any
 * field may be null.
 */
public class DownloadLockRequest {

    @JsonName("courseId")
    private final String courseId;

    @JsonName("deviceId")
    private final String deviceId;

    @JsonName("deviceName")
    private final String deviceName;

    @JsonName("action")
    private final String action;

    public DownloadLockRequest(String courseId, String deviceId, String deviceName, String action) {
        this.courseId = courseId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.action = action;
    }

}
