/*
 * Streaming descriptor that Gson fills with the stream URL, per-quality URLs, playback limits,
 * resume position and watermark settings. It has getters only.
 */
package com.garrabex.core.data.model;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class VodStream {
    @SerializedName("accessId") private long accessId;
    @SerializedName("allowScreenRecord") private boolean allowScreenRecord;
    @SerializedName("durationSeconds") private int durationSeconds;
    /**
     * A boxed Long, so a response without a lease leaves it null.
     */
    @SerializedName("leaseId") private Long leaseId;
    /**
     * A primitive double that defaults to 0.0 when absent; nothing here treats 0 as special.
     */
    @SerializedName("playbackSpeedLimit") private double playbackSpeedLimit;
    @SerializedName("qualityLimit") private String qualityLimit;
    /**
     * The quality-to-URL map is returned as Gson built it and is null when the key is missing.
     */
    @SerializedName("qualityUrls") private Map<String, String> qualityUrls;
    /**
     * An int that defaults to 0 when absent, which is the start of the stream.
     */
    @SerializedName("startPosition") private int startPosition;
    @SerializedName("streamingUrl") private String streamingUrl;
    @SerializedName("title") private String title;
    /**
     * The watermark flag and its text are stored independently; the text may be null even when the
     * flag is true.
     */
    @SerializedName("watermarkEnabled") private boolean watermarkEnabled;
    @SerializedName("watermarkText") private String watermarkText;

    public long getAccessId() { return accessId; }
    public int getDurationSeconds() { return durationSeconds; }
    public Long getLeaseId() { return leaseId; }
    public double getPlaybackSpeedLimit() { return playbackSpeedLimit; }
    public String getQualityLimit() { return qualityLimit; }
    public Map<String, String> getQualityUrls() { return qualityUrls; }
    public int getStartPosition() { return startPosition; }
    public String getStreamingUrl() { return streamingUrl; }
    public String getTitle() { return title; }
    public String getWatermarkText() { return watermarkText; }

    public boolean isAllowScreenRecord() { return allowScreenRecord; }
    public boolean isWatermarkEnabled() { return watermarkEnabled; }
}
