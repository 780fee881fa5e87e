/*
 * Certificate status for a course, read by Gson: whether the learner is eligible, whether a
 * certificate exists and its link, the completion percentage and the course access id. Missing
 * flags read as false and missing numbers as 0.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CertificateResult {

    @SerializedName("isEligible")
    private boolean isEligible;

    @SerializedName("isGenerated")
    private boolean isGenerated;

    @SerializedName("certificateUrl")
    private String certificateUrl;

    @SerializedName("courseCompletionPercentage")
    private double courseCompletionPercentage;

    @SerializedName("userCourseAccessId")
    private long userCourseAccessId;

    public String getCertificateUrl() { return certificateUrl; }
    public boolean isEligible() { return isEligible; }
    public boolean isGenerated() { return isGenerated; }
    public double getCourseCompletionPercentage() { return courseCompletionPercentage; }
    public long getUserCourseAccessId() { return userCourseAccessId; }
}
