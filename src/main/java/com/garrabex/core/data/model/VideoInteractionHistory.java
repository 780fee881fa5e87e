/*
 * Page of video watch records that Gson fills: an item list plus a boxed totalCount. Each Item
 * reduces its two boxed positions to one resume second through furthestPositionSeconds.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoInteractionHistory {
    @SerializedName("items") private List<Item> items;
    /**
     * Boxed and kept separate from items; nothing here checks that it matches the list size.
     */
    @SerializedName("totalCount") private Integer totalCount;

    public List<Item> getItems() { return items; }

    public Integer getTotalCount() { return totalCount; }

    /**
     * One viewing record. Its positions are boxed so absent values stay null.
     */
    public static class Item {
        @SerializedName("courseContentId") private int courseContentId;
        @SerializedName("isCompleted") private boolean isCompleted;
        @SerializedName("sessionStartedAt") private String sessionStartedAt;
        /**
         * endPosition and furthestPosition have no getters and are read only through
         * furthestPositionSeconds.
         */
        @SerializedName("endPosition") private Integer endPosition;
        @SerializedName("videoDuration") private Integer videoDuration;
        @SerializedName("watchPercentage") private Double watchPercentage;
        @SerializedName("watchedDuration") private Double watchedDuration;
        @SerializedName("furthestPosition") private Integer furthestPosition;

        public int getCourseContentId() { return courseContentId; }
        public String getSessionStartedAt() { return sessionStartedAt; }
        public Integer getVideoDuration() { return videoDuration; }
        public Double getWatchPercentage() { return watchPercentage; }
        public Double getWatchedDuration() { return watchedDuration; }

        public boolean isCompleted() { return isCompleted; }

        /** Best-known resume position in whole seconds. Prefers furthestPosition, then endPosition. */
        public int furthestPositionSeconds() {
            // Only positive values count. furthestPosition=0 with endPosition=120 returns 120, and
            // when both are null or non-positive the result is 0.
            if (furthestPosition != null && furthestPosition > 0) return furthestPosition;
            if (endPosition != null && endPosition > 0) return endPosition;
            return 0;
        }
    }
}
