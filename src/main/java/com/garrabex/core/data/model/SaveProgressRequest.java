package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * courseContentId is an int here, while ProctoringSessionSync uses a nullable Integer, so this
 * request always carries a number.
 */
public class SaveProgressRequest {
    @JsonName("courseContentId")
    private final int courseContentId;
    @JsonName("courseId")
    private final String courseId;
    @JsonName("currentTime")
    private final double currentTime;
    @JsonName("duration")
    private final double duration;
    @JsonName("speed")
    private final double speed;
    @JsonName("elapsedSeconds")
    private final double elapsedSeconds;
    @JsonName("isUnlistedContent")
    private final boolean isUnlistedContent;
    @JsonName("pauseCount")
    private final int pauseCount;
    @JsonName("seekCount")
    private final int seekCount;
    @JsonName("networkType")
    private final String networkType;

    /**
     * Ten arguments, four of them doubles in a row. Swapping currentTime, duration, speed or
     * elapsedSeconds compiles silently.
     */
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
