package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Holds only the image URL; null when absent.
 */
public class ProctoringSnapshotResponse {
    @JsonName("url")
    private String url;

    public String getUrl() { return url; }
}
