package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Live session entry on the dashboard. scheduledStartAt and timeLabel are plain strings, not
 * parsed or derived from each other here. status and state are separate wire fields that nothing
 * in this class relates.
 */
public class DashboardLiveSession {

    @JsonName("liveSessionId")
    private String liveSessionId;

    @JsonName("title")
    private String title;

    @JsonName("courseName")
    private String courseName;

    @JsonName("scheduledStartAt")
    private String scheduledStartAt;

    /**
     * Primitive int in minutes, so a missing key reads as 0.
     */
    @JsonName("durationMinutes")
    private int durationMinutes;

    @JsonName("joinUrl")
    private String joinUrl;

    @JsonName("timeLabel")
    private String timeLabel;

    @JsonName("platform")
    private String platform;

    @JsonName("status")
    private String status;

    @JsonName("state")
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
