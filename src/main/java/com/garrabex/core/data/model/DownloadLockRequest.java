/*
 * Carries a download-lock request body that Gson serializes under the annotated keys. The fields
 * are final and set once in the constructor, with no getters and no check on the action string.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class DownloadLockRequest {

    @SerializedName("courseId")
    private final String courseId;

    @SerializedName("deviceId")
    private final String deviceId;

    @SerializedName("deviceName")
    private final String deviceName;

    @SerializedName("action")
    private final String action;

    public DownloadLockRequest(String courseId, String deviceId, String deviceName, String action) {
        this.courseId = courseId;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.action = action;
    }

}
