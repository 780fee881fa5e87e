/*
 * Holds one course-progress entry of a dashboard response. Gson fills it from JSON and the getters
 * read it back without computation.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class DashboardCourseProgress {

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("courseTitle")
    private String courseTitle;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    /**
     * A primitive int, so a missing key reads as 0. Nothing here clamps the value to a range.
     */
    @SerializedName("progressPercent")
    private int progressPercent;

    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName("lastAccessedAt")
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
