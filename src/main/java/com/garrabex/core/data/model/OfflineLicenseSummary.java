package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Per-license listing entry. The counters read 0 and the timestamps stay raw strings.
 */
public class OfflineLicenseSummary {

    @c_2("licenseId")
    private String licenseId;

    @c_2("courseContentId")
    private int courseContentId;

    @c_2("contentId")
    private String contentId;

    @c_2("deviceId")
    private String deviceId;

    @c_2("downloadNumber")
    private int downloadNumber;

    @c_2("downloadLimit")
    private int downloadLimit;

    @c_2("issuedAt")
    private String issuedAt;

    @c_2("expiresAt")
    private String expiresAt;

    @c_2("revalidateBy")
    private String revalidateBy;

    @c_2("status")
    private String status;

    /**
     * The Java name drops the "is" prefix that the annotated key keeps, so renaming either side
     * breaks the match.
     */
    @c_2("isRevoked")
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
