package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

/**
 * totalCount is a boxed Integer and may be null, as may the items list.
 */
public class VideoInteractionHistory {
    @c_2("items") private List<Item> items;
    @c_2("totalCount") private Integer totalCount;

    public List<Item> getItems() { return items; }

    public Integer getTotalCount() { return totalCount; }

    public static class Item {
        @c_2("courseContentId") private int courseContentId;
        @c_2("isCompleted") private boolean isCompleted;
        @c_2("sessionStartedAt") private String sessionStartedAt;
        @c_2("endPosition") private Integer endPosition;
        @c_2("videoDuration") private Integer videoDuration;
        @c_2("watchPercentage") private Double watchPercentage;
        @c_2("watchedDuration") private Double watchedDuration;
        @c_2("furthestPosition") private Integer furthestPosition;

        public int getCourseContentId() { return courseContentId; }
        public String getSessionStartedAt() { return sessionStartedAt; }
        public Integer getVideoDuration() { return videoDuration; }
        public Double getWatchPercentage() { return watchPercentage; }
        public Double getWatchedDuration() { return watchedDuration; }

        public boolean isCompleted() { return isCompleted; }

        /** Best-known resume position in whole seconds. Prefers furthestPosition, then endPosition. */
        public int furthestPositionSeconds() {
            // Zero or negative positions are treated as unknown, and if both are unknown this
            // returns 0. Example: furthest 0 and end 120 return 120.
            if (furthestPosition != null && furthestPosition > 0) return furthestPosition;
            if (endPosition != null && endPosition > 0) return endPosition;
            return 0;
        }
    }
}
