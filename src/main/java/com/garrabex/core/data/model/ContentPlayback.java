/*
 * Playback data for one content item, read by Gson, covering streams, watch progress, watermark
 * and speed limits, and encrypted PDF access. Every getter returns its field unchanged. Nothing
 * here reads mediaType or checks which fields were sent.
 */
package com.garrabex.core.data.model;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Playback details for a content item. Fields not relevant to the
 * content type may be null/zero; mediaType tells which ones apply.
 */
public class ContentPlayback {

    @SerializedName("streamUrl")
    private String streamUrl;

    /**
     * Keys and values are both strings; the field is null, not an empty map, when qualityUrls is
     * absent.
     */
    @SerializedName("qualityUrls")
    private Map<String, String> qualityUrls;

    @SerializedName("qualityLimit")
    private String qualityLimit;

    @SerializedName("durationSeconds")
    private int durationSeconds;

    @SerializedName("startPosition")
    private int startPosition;

    /**
     * Boxed Long, so an absent lease stays null, as in AndroidStreamToken.
     */
    @SerializedName("leaseId")
    private Long leaseId;

    @SerializedName("watermarkText")
    private String watermarkText;

    @SerializedName("watermarkEnabled")
    private boolean watermarkEnabled;

    /**
     * Boxed Double, so an absent limit is null rather than 0.0.
     */
    @SerializedName("playbackSpeedLimit")
    private Double playbackSpeedLimit;

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("courseContentId")
    private int courseContentId;

    @SerializedName("watchPercentage")
    private double watchPercentage;

    @SerializedName("mediaType")
    private String mediaType;

    @SerializedName("mimeType")
    private String mimeType;

    @SerializedName("isEncrypted")
    private boolean isEncrypted;

    /**
     * A long, so sizes above Integer.MAX_VALUE (about 2 GB) still fit.
     */
    @SerializedName("fileSizeBytes")
    private long fileSizeBytes;

    // ── PDF ────────────────────────────────────────────────────────────────────

    @SerializedName("pdfViewToken")
    private String pdfViewToken;

    /**
     * The PDF fields arrive as plain strings; this class neither fetches pdfKeyUrl nor converts
     * pdfIvHex.
     */
    @SerializedName("pdfKeyUrl")
    private String pdfKeyUrl;

    @SerializedName("pdfIvHex")
    private String pdfIvHex;

    /**
     * Boxed, so an absent page count is null rather than 0.
     */
    @SerializedName("pageCount")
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
     * Declared after the getters, but field order does not matter to Gson, which maps title by its
     * key like the rest.
     */
    @SerializedName("title")
    private String title;
    public String getTitle() { return title; }
}
