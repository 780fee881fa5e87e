/*
 * Gson fills these five read-only fields from an upload response; nothing is derived or checked
 * here.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/** File upload response data — the uploaded file's URL and metadata. */
public class FileUploadResult {

    @SerializedName("url")
    private String url;

    @SerializedName("key")
    private String key;

    @SerializedName("fileName")
    private String fileName;

    /**
     * Boxed so that an absent size stays null rather than reading 0.
     */
    @SerializedName("sizeBytes")
    private Long sizeBytes;

    @SerializedName("provider")
    private String provider;

    public String getUrl() { return url; }
    public String getKey() { return key; }
    public String getFileName() { return fileName; }
    public Long getSizeBytes() { return sizeBytes; }
    public String getProvider() { return provider; }
}
