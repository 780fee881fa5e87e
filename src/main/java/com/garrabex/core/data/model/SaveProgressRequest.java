/*
 * Request body reporting playback progress for one course content item: position, length, speed
 * and elapsed time as doubles, plus pause and seek counts, a network type and an unlisted flag.
 * All ten values are fixed by the constructor and written by Gson.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class SaveProgressRequest {
    /**
     * courseContentId is a primitive int, so unlike the boxed id in ProctoringSessionSync it
     * cannot be null and is always written, even as 0.
     */
    @SerializedName("courseContentId")
    private final int courseContentId;
    @SerializedName("courseId")
    private final String courseId;
    /**
     * currentTime, duration and elapsedSeconds pass through without checks, so a position past the
     * duration or a negative value is sent as given.
     */
    @SerializedName("currentTime")
    private final double currentTime;
    @SerializedName("duration")
    private final double duration;
    @SerializedName("speed")
    private final double speed;
    @SerializedName("elapsedSeconds")
    private final double elapsedSeconds;
    @SerializedName("isUnlistedContent")
    private final boolean isUnlistedContent;
    @SerializedName("pauseCount")
    private final int pauseCount;
    @SerializedName("seekCount")
    private final int seekCount;
    @SerializedName("networkType")
    private final String networkType;

    public SaveProgressRequest(int courseContentId, String courseId, double currentTime,
                                double duration, double speed, double elapsedSeconds,
                                boolean isUnlistedContent, int pauseCount, int seekCount,
                                String networkType) {
        this.courseContentId   = courseContentId;
        this.courseId          = courseId;
        this.currentTime       = currentTime;
        this.duration          = duration;
        this.speed             = speed;
        this.elapsedSeconds    = elapsedSeconds;
        this.isUnlistedContent = isUnlistedContent;
        this.pauseCount        = pauseCount;
        this.seekCount         = seekCount;
        this.networkType       = networkType;
    }
}
