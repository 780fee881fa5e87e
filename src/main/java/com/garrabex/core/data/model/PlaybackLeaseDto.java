/*
 * Gson-filled view of one playback lease, linking a numeric id and a user course access id to a
 * device id and a status string; absent numeric keys read as 0.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class PlaybackLeaseDto {
    @SerializedName("id")
    private long id;
    @SerializedName("userCourseAccessId")
    private long userCourseAccessId;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("status")
    private String status;

    public long getId() { return id; }
    public long getUserCourseAccessId() { return userCourseAccessId; }
    public String getDeviceId() { return deviceId; }
    public String getStatus() { return status; }
}
