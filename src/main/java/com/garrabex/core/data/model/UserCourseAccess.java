package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Access state for one course. The helpers below turn its limits and flags into yes/no checks,
 * treating null limits as uncapped.
 */
public class UserCourseAccess {
    @c_2("accessCount") private Integer accessCount;
    @c_2("activeDevices") private Integer activeDevices;
    @c_2("allowCasting") private boolean allowCasting;
    @c_2("allowScreenRecord") private boolean allowScreenRecord;
    @c_2("allowedDevices") private String allowedDevices;
    @c_2("certificateUrl") private String certificateUrl;
    @c_2("courseCompletionPercentage") private double courseCompletionPercentage;
    @c_2("courseDurationHours") private Double courseDurationHours;
    @c_2("courseId") private String courseId;
    @c_2("courseThumbnail") private String courseThumbnail;
    @c_2("courseTitle") private String courseTitle;
    @c_2("deviceLimit") private Integer deviceLimit;
    @c_2("deviceLockingType") private String deviceLockingType;
    @c_2("downloadEnabled") private boolean downloadEnabled;
    @c_2("downloadLimit") private Integer downloadLimit;
    @c_2("downloadLockDeviceId") private String downloadLockDeviceId;
    @c_2("downloadLockDeviceName") private String downloadLockDeviceName;
    @c_2("downloadLockStatus") private String downloadLockStatus;
    @c_2("enableCertificate") private boolean enableCertificate;
    @c_2("enableProctoring") private boolean enableProctoring;
    @c_2("id") private long id;
    @c_2("isExpired") private boolean isExpired;
    @c_2("isLifetime") private boolean isLifetime;
    @c_2("isRevoked") private boolean isRevoked;
    @c_2("isSuspended") private boolean isSuspended;
    @c_2("opens") private Integer opens;
    @c_2("opensType") private String opensType;
    @c_2("productId") private String productId;
    @c_2("status") private String status;
    @c_2("totalAccessTime") private Double totalAccessTime;
    @c_2("totalAllowedDurationHours") private Double totalAllowedDurationHours;
    @c_2("totalContentsCount") private Integer totalContentsCount;
    @c_2("totalModulesCount") private Integer totalModulesCount;
    @c_2("validUntil") private String validUntil;
    @c_2("watchTime") private Double watchTime;
    @c_2("watchTimeFactor") private Double watchTimeFactor;
    @c_2("watchtimeType") private String watchtimeType;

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
     * Only status "Assigned", in any letter case, needs activation; a null status returns false.
     */
    public boolean needsActivation() {
        return "Assigned".equalsIgnoreCase(status);
    }

    /**
     * Only "Locked", in any letter case, counts as locked; null or any other value reads as
     * unlocked.
     */
    public boolean isDownloadLocked() {
        return "Locked".equalsIgnoreCase(downloadLockStatus);
    }

    // Opens limit: only "Limited" is capped; anything else is unlimited.
    public boolean hasRemainingOpens() {
        if (!"Limited".equalsIgnoreCase(opensType)) return true;
        // A null or non-positive opens count also means no cap, so a Limited type with opens 0
        // still returns true.
        int limit = opens != null ? opens : 0;
        if (limit <= 0) return true;
        // Null accessCount counts as 0. With opens 5, accessCount 4 returns true and accessCount 5
        // returns false.
        return (accessCount != null ? accessCount : 0) < limit;
    }

    // deviceLimit <= 0 means no cap.
    public boolean hasRemainingDeviceSlots() {
        int cap = deviceLimit != null ? deviceLimit : 0;
        if (cap <= 0) return true;
        // Null activeDevices counts as 0. With a cap of 3, two active devices leave a slot and
        // three do not.
        int active = activeDevices != null ? activeDevices : 0;
        return active < cap;
    }

    /**
     * Limit is in hours but totalAccessTime is compared as seconds; a null or non-positive limit
     * means unlimited.
     */
    public boolean hasRemainingWatchTime() {
        if (totalAllowedDurationHours == null || totalAllowedDurationHours <= 0) return true;
        // Example: 1.5 hours gives 5400 seconds, so used time 5399 passes and 5400 fails.
        double limitSeconds = totalAllowedDurationHours * 3600.0;
        double used = totalAccessTime != null ? totalAccessTime : 0.0;
        return used < limitSeconds;
    }

    /**
     * allowedDevices is a comma-separated list; a null or blank value allows every platform.
     */
    public boolean isAllowedOnAndroid() {
        if (allowedDevices == null || allowedDevices.trim().isEmpty()) return true;
        // Tokens are trimmed and compared ignoring case, so "iOS, Android" matches. Empty tokens
        // from ",," never match.
        for (String token : allowedDevices.split(",")) {
            if (token.trim().equalsIgnoreCase("android")) return true;
        }
        return false;
    }
}
