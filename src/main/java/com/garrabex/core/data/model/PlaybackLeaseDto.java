package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * id and userCourseAccessId are primitives, so a missing value reads as 0.
 */
public class PlaybackLeaseDto {
    @JsonName("id")
    private long id;
    @JsonName("userCourseAccessId")
    private long userCourseAccessId;
    @JsonName("deviceId")
    private String deviceId;
    @JsonName("status")
    private String status;

    public long getId() { return id; }
    public long getUserCourseAccessId() { return userCourseAccessId; }
    public String getDeviceId() { return deviceId; }
    public String getStatus() { return status; }
}
