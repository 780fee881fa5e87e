package com.garrabex.core.data.model;

import java.util.Map;

import u6.c_2;

/**
 * Playback details for a content item. Fields not relevant to the
 * content type may be null/zero; mediaType tells which ones apply.
 */
public class ContentPlayback {

    @c_2("streamUrl")
    private String streamUrl;

    /**
     * The map runs from a quality key to a URL. It is null when not sent, so check before
     * iterating.
     */
    @c_2("qualityUrls")
    private Map<String, String> qualityUrls;

    @c_2("qualityLimit")
    private String qualityLimit;

    @c_2("durationSeconds")
    private int durationSeconds;

    /**
     * This is an int, so a missing start position reads as 0.
     */
    @c_2("startPosition")
    private int startPosition;

    @c_2("leaseId")
    private Long leaseId;

    @c_2("watermarkText")
    private String watermarkText;

    @c_2("watermarkEnabled")
    private boolean watermarkEnabled;

    /**
     * This is boxed, so null (nothing sent) is distinct from a limit of 0.0.
     */
    @c_2("playbackSpeedLimit")
    private Double playbackSpeedLimit;

    @c_2("courseId")
    private String courseId;

    @c_2("courseContentId")
    private int courseContentId;

    @c_2("watchPercentage")
    private double watchPercentage;

    @c_2("mediaType")
    private String mediaType;

    @c_2("mimeType")
    private String mimeType;

    @c_2("isEncrypted")
    private boolean isEncrypted;

    /**
     * This is a long because sizes can exceed the int maximum of 2,147,483,647 bytes, about 2 GiB.
     */
    @c_2("fileSizeBytes")
    private long fileSizeBytes;

    // ── PDF ────────────────────────────────────────────────────────────────────

    @c_2("pdfViewToken")
    private String pdfViewToken;

    @c_2("pdfKeyUrl")
    private String pdfKeyUrl;

    /**
     * The IV is kept as a hex string. This class does not decode it.
     */
    @c_2("pdfIvHex")
    private String pdfIvHex;

    /**
     * This is boxed, so a page count that was not sent is null rather than 0.
     */
    @c_2("pageCount")
    private Integer pageCount;

    // ── Getters ────────────────────────────────────────────────────────────────

    public String getStreamUrl() { return streamUrl; }
    public Map<String, String> getQualityUrls() { return qualityUrls; }
    public String getQualityLimit() { return qualityLimit; }
    public int getDurationSeconds() { return durationSeconds; }
    public int getStartPosition() { return startPosition; }
    public Long getLeaseId() { return leaseId; }
    public String getWatermarkText() { return watermarkText; }
    public boolean isWatermarkEnabled() { return watermarkEnabled; }
    public Double getPlaybackSpeedLimit() { return playbackSpeedLimit; }
    public String getCourseId() { return courseId; }
    public int getCourseContentId() { return courseContentId; }
    public double getWatchPercentage() { return watchPercentage; }
    public String getMediaType() { return mediaType; }
    public String getMimeType() { return mimeType; }
    public boolean isEncrypted() { return isEncrypted; }
    public long getFileSizeBytes() { return fileSizeBytes; }
    public String getPdfViewToken() { return pdfViewToken; }
    public String getPdfKeyUrl() { return pdfKeyUrl; }
    public String getPdfIvHex() { return pdfIvHex; }
    public Integer getPageCount() { return pageCount; }

    /**
     * This field is declared after the getters but behaves like every other field.
     */
    @c_2("title")
    private String title;
    public String getTitle() { return title; }
}
