package com.garrabex.core.data.model;

import u6.c_2;

/** File upload response data — the uploaded file's URL and metadata. */
public class FileUploadResult {

    @c_2("url")
    private String url;

    @c_2("key")
    private String key;

    @c_2("fileName")
    private String fileName;

    /**
     * Boxed, so a missing size is null rather than 0.
     */
    @c_2("sizeBytes")
    private Long sizeBytes;

    @c_2("provider")
    private String provider;

    public String getUrl() { return url; }
    public String getKey() { return key; }
    public String getFileName() { return fileName; }
    public Long getSizeBytes() { return sizeBytes; }
    public String getProvider() { return provider; }
}
