/*
 * Holds an offline license as Gson reads it: the content and device it covers, its download count
 * and limit, its issue, expiry and revalidation times, key-related strings and watermark settings.
 * All fields are read-only after deserialization, and timestamps stay as unparsed strings.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OfflineLicenseDto {

    @SerializedName("licenseId")
    private String licenseId;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * An int that reads 0 when absent, separate from the string contentId.
     */
    @SerializedName("courseContentId")
    private int courseContentId;

    @SerializedName("contentId")
    private String contentId;

    /**
     * Both counters read 0 when absent; nothing here compares downloadNumber with downloadLimit.
     */
    @SerializedName("downloadNumber")
    private int downloadNumber;

    @SerializedName("downloadLimit")
    private int downloadLimit;

    @SerializedName("issuedAt")
    private String issuedAt;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("revalidateBy")
    private String revalidateBy;

    /**
     * These four values are carried as opaque strings; nothing in this class decodes, unwraps or
     * verifies them.
     */
    @SerializedName("wrapAlg")
    private String wrapAlg;

    @SerializedName("wrappedKey")
    private String wrappedKey;

    @SerializedName("iv")
    private String iv;

    @SerializedName("signature")
    private String signature;

    @SerializedName("watermarkEnabled")
    private boolean watermarkEnabled;

    @SerializedName("watermarkText")
    private String watermarkText;

    //--------GETTERS---------------

    public String getLicenseId()        { return licenseId; }
    public String getDeviceId()         { return deviceId; }
    public int getCourseContentId()     { return courseContentId; }
    public String getContentId()        { return contentId; }
    public int getDownloadNumber()      { return downloadNumber; }
    public int getDownloadLimit()       { return downloadLimit; }
    public String getIssuedAt()         { return issuedAt; }
    public String getExpiresAt()        { return expiresAt; }
    public String getRevalidateBy()     { return revalidateBy; }
    public String getWrapAlg()          { return wrapAlg; }
    public String getWrappedKey()       { return wrappedKey; }
    public String getIv()               { return iv; }
    public String getSignature()        { return signature; }
    public boolean isWatermarkEnabled() { return watermarkEnabled; }
    public String getWatermarkText()    { return watermarkText; }
}
