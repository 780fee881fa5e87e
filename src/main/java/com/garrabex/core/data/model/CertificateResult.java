package com.garrabex.core.data.model;

import u6.c_2;

public class CertificateResult {

    @c_2("isEligible")
    private boolean isEligible;

    @c_2("isGenerated")
    private boolean isGenerated;

    @c_2("certificateUrl")
    private String certificateUrl;

    /**
     * A missing percentage reads as 0.0.
     */
    @c_2("courseCompletionPercentage")
    private double courseCompletionPercentage;

    /**
     * This is a primitive long, so it reads as 0 when absent.
     */
    @c_2("userCourseAccessId")
    private long userCourseAccessId;

    public String getCertificateUrl() { return certificateUrl; }
    public boolean isEligible() { return isEligible; }
    public boolean isGenerated() { return isGenerated; }
    public double getCourseCompletionPercentage() { return courseCompletionPercentage; }
    public long getUserCourseAccessId() { return userCourseAccessId; }
}
