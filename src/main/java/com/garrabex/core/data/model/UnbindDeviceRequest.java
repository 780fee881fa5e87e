package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Pairs an access id with a device id, both fixed at construction.
 */
public class UnbindDeviceRequest {
    @c_2("userCourseAccessId") private final long userCourseAccessId;
    @c_2("deviceId") private final String deviceId;

    public UnbindDeviceRequest(long userCourseAccessId, String deviceId) {
        this.userCourseAccessId = userCourseAccessId;
        this.deviceId = deviceId;
    }
}
