package com.garrabex.core.data.model;

import java.util.Map;

import u6.c_2;

public class VodStream {
    @c_2("accessId") private long accessId;
    @c_2("allowScreenRecord") private boolean allowScreenRecord;
    @c_2("durationSeconds") private int durationSeconds;
    /**
     * leaseId is boxed and may be null, unlike accessId, so unboxing it without a check throws.
     */
    @c_2("leaseId") private Long leaseId;
    /**
     * Primitive speed limit and start position read as 0 when absent.
     */
    @c_2("playbackSpeedLimit") private double playbackSpeedLimit;
    @c_2("qualityLimit") private String qualityLimit;
    /**
     * qualityUrls may be null or lack a given key; check before looking one up.
     */
    @c_2("qualityUrls") private Map<String, String> qualityUrls;
    @c_2("startPosition") private int startPosition;
    @c_2("streamingUrl") private String streamingUrl;
    @c_2("title") private String title;
    @c_2("watermarkEnabled") private boolean watermarkEnabled;
    @c_2("watermarkText") private String watermarkText;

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
