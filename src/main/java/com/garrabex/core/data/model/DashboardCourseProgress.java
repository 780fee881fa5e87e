package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * One course's progress on the dashboard. progressPercent is a primitive int, so a missing key
 * reads as 0, and no 0-100 range is enforced here. lastAccessedAt is kept as an unparsed string.
 */
public class DashboardCourseProgress {

    @JsonName("courseId")
    private String courseId;

    @JsonName("courseTitle")
    private String courseTitle;

    @JsonName("subtitle")
    private String subtitle;

    @JsonName("thumbnailUrl")
    private String thumbnailUrl;

    @JsonName("progressPercent")
    private int progressPercent;

    @JsonName("lastAccessedAt")
    private String lastAccessedAt;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getLastAccessedAt() {
        return lastAccessedAt;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
