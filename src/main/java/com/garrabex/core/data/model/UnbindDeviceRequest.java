/*
 * Immutable Gson request body pairing a long userCourseAccessId with a deviceId string. It has no
 * getters, so it is only serialized.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class UnbindDeviceRequest {
    @SerializedName("userCourseAccessId") private final long userCourseAccessId;
    @SerializedName("deviceId") private final String deviceId;

    public UnbindDeviceRequest(long userCourseAccessId, String deviceId) {
        this.userCourseAccessId = userCourseAccessId;
        this.deviceId = deviceId;
    }
}
