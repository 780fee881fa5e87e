/*
 * Holds a license listing entry: the same identifying, counter and time fields as
 * OfflineLicenseDto, plus a status string and a revoked flag, but none of its key or watermark
 * fields.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OfflineLicenseSummary {

    @SerializedName("licenseId")
    private String licenseId;

    @SerializedName("courseContentId")
    private int courseContentId;

    @SerializedName("contentId")
    private String contentId;

    @SerializedName("deviceId")
    private String deviceId;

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
     * Read as sent; nothing here reconciles it with revoked.
     */
    @SerializedName("status")
    private String status;

    /**
     * The JSON name isRevoked maps to the field revoked, so the Java field can be renamed while
     * the annotation must keep isRevoked.
     */
    @SerializedName("isRevoked")
    private boolean revoked;

    //--------GETTERS---------------

    public String getLicenseId()    { return licenseId; }
    public int getCourseContentId() { return courseContentId; }
    public String getContentId()    { return contentId; }
    public String getDeviceId()     { return deviceId; }
    public int getDownloadNumber()  { return downloadNumber; }
    public int getDownloadLimit()   { return downloadLimit; }
    public String getIssuedAt()     { return issuedAt; }
    public String getExpiresAt()    { return expiresAt; }
    public String getRevalidateBy() { return revalidateBy; }
    public String getStatus()       { return status; }
    public boolean isRevoked()      { return revoked; }
}
