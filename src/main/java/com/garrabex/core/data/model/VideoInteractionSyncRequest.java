/*
 * Holds one viewing session's analytics for Gson to send. The short constructor sets only the
 * content id and the start time, the two final fields. The long one calls it first and then sets
 * every other field. The position, duration and speed fields are boxed, so after only the short
 * constructor they stay null, and by default Gson leaves them out of the JSON. The counters and
 * the completion flag still go out as zero and false.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One viewing session's analytics, queued until it is sent in bulk.
 */
public class VideoInteractionSyncRequest {
    @SerializedName("courseContentId") private final int courseContentId;
    @SerializedName("sessionStartedAt") private final String sessionStartedAt;
    @SerializedName("courseId") private String courseId;
    @SerializedName("sessionEndedAt") private String sessionEndedAt;
    /**
     * Boxed so that an unset value is null rather than zero; the long constructor boxes its int
     * arguments, so after it runs these are never null.
     */
    @SerializedName("startPosition") private Integer startPosition;
    @SerializedName("endPosition") private Integer endPosition;
    @SerializedName("furthestPosition") private Integer furthestPosition;
    @SerializedName("videoDuration") private Integer videoDuration;
    @SerializedName("watchedDuration") private Double watchedDuration;
    @SerializedName("watchPercentage") private Double watchPercentage;
    @SerializedName("playbackSpeed") private Double playbackSpeed;
    @SerializedName("pauseCount") private int pauseCount;
    @SerializedName("seekCount") private int seekCount;
    @SerializedName("isCompleted") private boolean isCompleted;
    @SerializedName("networkType") private String networkType;
    @SerializedName("errorMessage") private String errorMessage;

    public VideoInteractionSyncRequest(int courseContentId, String sessionStartedAt) {
        this.courseContentId = courseContentId;
        this.sessionStartedAt = sessionStartedAt;
    }

    /** The full session, as PendingVideoSync builds it. */
    public VideoInteractionSyncRequest(int courseContentId, String courseId, String sessionStartedAt,
                                       String sessionEndedAt, int startPosition, int endPosition,
                                       int furthestPosition, int videoDuration, double watchedDuration,
                                       double watchPercentage, double playbackSpeed, int pauseCount,
                                       int seekCount, boolean isCompleted, String networkType,
                                       String errorMessage) {
        // Runs the short constructor first, because the two final fields can only be assigned
        // there.
        this(courseContentId, sessionStartedAt);
        this.courseId = courseId;
        this.sessionEndedAt = sessionEndedAt;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.furthestPosition = furthestPosition;
        this.videoDuration = videoDuration;
        this.watchedDuration = watchedDuration;
        this.watchPercentage = watchPercentage;
        this.playbackSpeed = playbackSpeed;
        this.pauseCount = pauseCount;
        this.seekCount = seekCount;
        this.isCompleted = isCompleted;
        this.networkType = networkType;
        this.errorMessage = errorMessage;
    }

    /**
     * Only the id and the start time have getters; the other fields reach the backend only through
     * Gson's field access.
     */
    public int getCourseContentId() { return courseContentId; }
    public String getSessionStartedAt() { return sessionStartedAt; }
}
