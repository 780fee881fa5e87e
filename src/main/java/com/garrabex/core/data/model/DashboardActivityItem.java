package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the dashboard's recent activity: HTML text and a time label.
 */
public class DashboardActivityItem {
    @SerializedName("text") private String text;
    @SerializedName("timeLabel") private String timeLabel;

    public String getText() { return text; }
    public String getTimeLabel() { return timeLabel; }
}
