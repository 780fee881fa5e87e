/*
 * Per-course access record that Gson fills with limits, usage counters, lock state and feature
 * flags, plus helpers that reduce them to yes/no checks. The helpers treat a missing or
 * non-positive limit as no cap and a missing usage counter as 0, so absent JSON values never block
 * access. Each helper only reads this object's fields and changes no state, so callers may combine
 * them in any order.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class UserCourseAccess {
    /**
     * Compared against opens in hasRemainingOpens. A null value counts as 0.
     */
    @SerializedName("accessCount") private Integer accessCount;
    @SerializedName("activeDevices") private Integer activeDevices;
    @SerializedName("allowCasting") private boolean allowCasting;
    @SerializedName("allowScreenRecord") private boolean allowScreenRecord;
    /**
     * A comma-separated platform list read by isAllowedOnAndroid. Null or blank means every
     * platform is allowed.
     */
    @SerializedName("allowedDevices") private String allowedDevices;
    @SerializedName("certificateUrl") private String certificateUrl;
    @SerializedName("courseCompletionPercentage") private double courseCompletionPercentage;
    @SerializedName("courseDurationHours") private Double courseDurationHours;
    @SerializedName("courseId") private String courseId;
    @SerializedName("courseThumbnail") private String courseThumbnail;
    @SerializedName("courseTitle") private String courseTitle;
    /**
     * Paired with activeDevices in hasRemainingDeviceSlots. Both are boxed, so either may be null.
     */
    @SerializedName("deviceLimit") private Integer deviceLimit;
    @SerializedName("deviceLockingType") private String deviceLockingType;
    @SerializedName("downloadEnabled") private boolean downloadEnabled;
    @SerializedName("downloadLimit") private Integer downloadLimit;
    @SerializedName("downloadLockDeviceId") private String downloadLockDeviceId;
    @SerializedName("downloadLockDeviceName") private String downloadLockDeviceName;
    /**
     * Compared case-insensitively with "Locked" in isDownloadLocked.
     */
    @SerializedName("downloadLockStatus") private String downloadLockStatus;
    @SerializedName("enableCertificate") private boolean enableCertificate;
    @SerializedName("enableProctoring") private boolean enableProctoring;
    @SerializedName("id") private long id;
    @SerializedName("isExpired") private boolean isExpired;
    @SerializedName("isLifetime") private boolean isLifetime;
    @SerializedName("isRevoked") private boolean isRevoked;
    @SerializedName("isSuspended") private boolean isSuspended;
    @SerializedName("opens") private Integer opens;
    @SerializedName("opensType") private String opensType;
    @SerializedName("productId") private String productId;
    /**
     * Compared case-insensitively with "Assigned" in needsActivation.
     */
    @SerializedName("status") private String status;
    /**
     * Used as seconds in hasRemainingWatchTime, while totalAllowedDurationHours is in hours.
     */
    @SerializedName("totalAccessTime") private Double totalAccessTime;
    @SerializedName("totalAllowedDurationHours") private Double totalAllowedDurationHours;
    @SerializedName("totalContentsCount") private Integer totalContentsCount;
    @SerializedName("totalModulesCount") private Integer totalModulesCount;
    @SerializedName("validUntil") private String validUntil;
    @SerializedName("watchTime") private Double watchTime;
    @SerializedName("watchTimeFactor") private Double watchTimeFactor;
    @SerializedName("watchtimeType") private String watchtimeType;

    public Integer getAccessCount() { return accessCount; }
    public Integer getActiveDevices() { return activeDevices; }
    public String getAllowedDevices() { return allowedDevices; }
    public String getCertificateUrl() { return certificateUrl; }
    public double getCourseCompletionPercentage() { return courseCompletionPercentage; }
    public Double getCourseDurationHours() { return courseDurationHours; }
    public String getCourseId() { return courseId; }
    public String getCourseThumbnail() { return courseThumbnail; }
    public String getCourseTitle() { return courseTitle; }
    public Integer getDeviceLimit() { return deviceLimit; }
    public String getDeviceLockingType() { return deviceLockingType; }
    public Integer getDownloadLimit() { return downloadLimit; }
    public String getDownloadLockDeviceId() { return downloadLockDeviceId; }
    public String getDownloadLockDeviceName() { return downloadLockDeviceName; }
    public String getDownloadLockStatus() { return downloadLockStatus; }
    public long getId() { return id; }
    public Integer getOpens() { return opens; }
    public String getOpensType() { return opensType; }
    public String getProductId() { return productId; }
    public String getStatus() { return status; }
    public Double getTotalAccessTime() { return totalAccessTime; }
    public Double getTotalAllowedDurationHours() { return totalAllowedDurationHours; }
    public Integer getTotalContentsCount() { return totalContentsCount; }
    public Integer getTotalModulesCount() { return totalModulesCount; }
    public String getValidUntil() { return validUntil; }
    public Double getWatchTime() { return watchTime; }
    public Double getWatchTimeFactor() { return watchTimeFactor; }
    public String getWatchtimeType() { return watchtimeType; }

    public boolean isAllowCasting() { return allowCasting; }
    public boolean isAllowScreenRecord() { return allowScreenRecord; }
    public boolean isDownloadEnabled() { return downloadEnabled; }
    public boolean isEnableCertificate() { return enableCertificate; }
    public boolean isEnableProctoring() { return enableProctoring; }
    public boolean isExpired() { return isExpired; }
    public boolean isLifetime() { return isLifetime; }
    public boolean isRevoked() { return isRevoked; }
    public boolean isSuspended() { return isSuspended; }

    // Casting OR screen recording counts as a second screen.
    public boolean isSecondScreenAllowed() {
        return allowScreenRecord || allowCasting;
    }

    /**
     * Calling equalsIgnoreCase on the literal means a null status returns false rather than
     * throwing.
     */
    public boolean needsActivation() {
        return "Assigned".equalsIgnoreCase(status);
    }

    /**
     * Null downloadLockStatus returns false, and any value other than "locked" in any case also
     * returns false.
     */
    public boolean isDownloadLocked() {
        return "Locked".equalsIgnoreCase(downloadLockStatus);
    }

    // Opens limit: only "Limited" is capped; anything else is unlimited.
    public boolean hasRemainingOpens() {
        if (!"Limited".equalsIgnoreCase(opensType)) return true;
        // A null or non-positive opens value also means no cap; for example, opens=0 returns true.
        int limit = opens != null ? opens : 0;
        if (limit <= 0) return true;
        // With opens=5, accessCount=4 returns true and accessCount=5 returns false. A null
        // accessCount counts as 0.
        return (accessCount != null ? accessCount : 0) < limit;
    }

    // deviceLimit <= 0 means no cap.
    public boolean hasRemainingDeviceSlots() {
        // A null deviceLimit becomes 0 and so is also uncapped.
        int cap = deviceLimit != null ? deviceLimit : 0;
        if (cap <= 0) return true;
        int active = activeDevices != null ? activeDevices : 0;
        // With cap 3, two active devices returns true and three returns false. A null
        // activeDevices counts as 0.
        return active < cap;
    }

    public boolean hasRemainingWatchTime() {
        // A null or non-positive allowance means unlimited watch time.
        if (totalAllowedDurationHours == null || totalAllowedDurationHours <= 0) return true;
        // Hours are converted to seconds before comparing. For example, 2.5 hours gives 9000.0, so
        // 8999 used returns true and 9000 returns false.
        double limitSeconds = totalAllowedDurationHours * 3600.0;
        double used = totalAccessTime != null ? totalAccessTime : 0.0;
        return used < limitSeconds;
    }

    public boolean isAllowedOnAndroid() {
        // A null or whitespace-only allowedDevices allows every platform.
        if (allowedDevices == null || allowedDevices.trim().isEmpty()) return true;
        // Each comma-separated token is trimmed and compared ignoring case, so "iOS, Android "
        // matches while "android-tv" does not.
        for (String token : allowedDevices.split(",")) {
            if (token.trim().equalsIgnoreCase("android")) return true;
        }
        return false;
    }
}
