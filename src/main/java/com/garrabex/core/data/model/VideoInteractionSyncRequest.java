package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One viewing session's analytics, queued until it is sent in bulk.
 */
public class VideoInteractionSyncRequest {
    @SerializedName("courseContentId") private final int courseContentId;
    @SerializedName("sessionStartedAt") private final String sessionStartedAt;

    public VideoInteractionSyncRequest(int courseContentId, String sessionStartedAt) {
        this.courseContentId = courseContentId;
        this.sessionStartedAt = sessionStartedAt;
    }

    public int getCourseContentId() { return courseContentId; }
    public String getSessionStartedAt() { return sessionStartedAt; }
}
