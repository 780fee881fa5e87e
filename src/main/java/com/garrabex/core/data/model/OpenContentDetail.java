package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Single piece of open content. One or both of the download URLs may be
 * populated — we read either.
 */
public class OpenContentDetail {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("mediaType")
    private String mediaType;

    @SerializedName("downloadUrl1")
    private String downloadUrl1;

    @SerializedName("downloadUrl2")
    private String downloadUrl2;

    public String getId()           { return id; }
    public String getName()         { return name; }
    public String getDescription()  { return description; }
    public String getMediaType()    { return mediaType; }
    public String getDownloadUrl1() { return downloadUrl1; }
    public String getDownloadUrl2() { return downloadUrl2; }

    /** Picks the first non-empty URL field, trimmed; null when both are empty. */
    public String resolvedUrl() {
        // Whitespace-only counts as empty. Given "  " and " x ", this returns "x".
        if (downloadUrl1 != null && !downloadUrl1.trim().isEmpty()) return downloadUrl1.trim();
        if (downloadUrl2 != null && !downloadUrl2.trim().isEmpty()) return downloadUrl2.trim();
        // Null only when neither field holds a non-blank URL.
        return null;
    }
}
