/*
 * Gson-read reply holding one URL, which is null if the key is missing.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ProctoringSnapshotResponse {
    @SerializedName("url")
    private String url;

    public String getUrl() { return url; }
}
