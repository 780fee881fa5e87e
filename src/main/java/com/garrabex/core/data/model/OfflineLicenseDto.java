package com.garrabex.core.data.model;

import u6.c_2;

/**
 * License data as received. Key material, IV and signature stay opaque strings with no decoding or
 * checking here.
 */
public class OfflineLicenseDto {

    @c_2("licenseId")
    private String licenseId;

    @c_2("deviceId")
    private String deviceId;

    @c_2("courseContentId")
    private int courseContentId;

    @c_2("contentId")
    private String contentId;

    @c_2("downloadNumber")
    private int downloadNumber;

    /**
     * Primitive counters read 0 when absent. Nothing here compares downloadNumber with
     * downloadLimit.
     */
    @c_2("downloadLimit")
    private int downloadLimit;

    @c_2("issuedAt")
    private String issuedAt;

    /**
     * expiresAt and revalidateBy are raw strings. Any comparison against the clock happens outside
     * this class.
     */
    @c_2("expiresAt")
    private String expiresAt;

    @c_2("revalidateBy")
    private String revalidateBy;

    @c_2("wrapAlg")
    private String wrapAlg;

    @c_2("wrappedKey")
    private String wrappedKey;

    @c_2("iv")
    private String iv;

    @c_2("signature")
    private String signature;

    @c_2("watermarkEnabled")
    private boolean watermarkEnabled;

    @c_2("watermarkText")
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
