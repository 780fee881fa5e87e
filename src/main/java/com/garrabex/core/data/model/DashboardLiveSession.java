/*
 * Holds one live-session entry of a dashboard response. Gson fills it and the getters expose it
 * without computation.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class DashboardLiveSession {

    @SerializedName("liveSessionId")
    private String liveSessionId;

    @SerializedName("title")
    private String title;

    @SerializedName("courseName")
    private String courseName;

    /**
     * Kept as the raw JSON string. Any parsing or formatting is left to callers, alongside the
     * separately supplied timeLabel.
     */
    @SerializedName("scheduledStartAt")
    private String scheduledStartAt;

    /**
     * A primitive int, so an absent key reads as 0 rather than null.
     */
    @SerializedName("durationMinutes")
    private int durationMinutes;

    @SerializedName("joinUrl")
    private String joinUrl;

    @SerializedName("timeLabel")
    private String timeLabel;

    @SerializedName("platform")
    private String platform;

    /**
     * status and state are two separate keys, each mapped on its own; nothing here relates one to
     * the other.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("state")
    private String state;

    public String getCourseName() {
        return courseName;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public String getLiveSessionId() {
        return liveSessionId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getScheduledStartAt() {
        return scheduledStartAt;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public String getTitle() {
        return title;
    }

}
