/*
 * Parses a device-locking status from JSON via Gson and derives answers from it: which bound
 * device holds the active playback lease, whether another device holds it, whether locking
 * applies, and whether the device slots are full. The derived methods only read fields and have no
 * side effects.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DeviceLockStatus {

    @SerializedName("userCourseAccessId")
    private long userCourseAccessId;

    @SerializedName("boundDeviceCount")
    private int boundDeviceCount;

    @SerializedName("maxDevices")
    private int maxDevices;

    @SerializedName("isCurrentDeviceBound")
    private boolean isCurrentDeviceBound;

    @SerializedName("activeLease")
    private PlaybackLeaseDto activeLease;

    @SerializedName("canCurrentDevicePlay")
    private boolean canCurrentDevicePlay;

    @SerializedName("canForceRelease")
    private boolean canForceRelease;

    @SerializedName("timeSinceLastHeartbeat")
    private String timeSinceLastHeartbeat;

    @SerializedName("deviceLockingType")
    private String deviceLockingType;

    @SerializedName("boundDevices")
    private List<BoundDevice> boundDevices;

    public PlaybackLeaseDto getActiveLease() {
        return activeLease;
    }

    public int getBoundDeviceCount() {
        return boundDeviceCount;
    }

    public List<BoundDevice> getBoundDevices() {
        return boundDevices;
    }

    public String getDeviceLockingType() {
        return deviceLockingType;
    }

    public int getMaxDevices() {
        return maxDevices;
    }

    public String getTimeSinceLastHeartbeat() {
        return timeSinceLastHeartbeat;
    }

    public long getUserCourseAccessId() {
        return userCourseAccessId;
    }

    public boolean isCanCurrentDevicePlay() {
        return canCurrentDevicePlay;
    }

    public boolean isCanForceRelease() {
        return canForceRelease;
    }

    public boolean isCurrentDeviceBound() {
        return isCurrentDeviceBound;
    }

    // Name of the bound device that currently holds the playback lease, if known.
    public String getBlockingDeviceName() {
        // Compares the lease's deviceId with each bound device in list order and returns the first
        // match's name. Entries with a null id are skipped, and a lease with a null id matches
        // nothing.
        if (activeLease == null || boundDevices == null) return null;
        for (BoundDevice d : boundDevices) {
            if (d.getDeviceId() != null && d.getDeviceId().equals(activeLease.getDeviceId())) {
                return d.getDeviceName();
            }
        }
        return null;
    }

    public boolean isBlockedByAnotherDevice(String currentDeviceId) {
        String activeDeviceId = activeLease != null ? activeLease.getDeviceId() : null;
        // A lease with a null or empty deviceId never blocks. A null currentDeviceId counts as
        // different, so with lease "A", an id of null or "B" returns true and "A" returns false.
        return activeDeviceId != null && !activeDeviceId.isEmpty()
                && !activeDeviceId.equals(currentDeviceId);
    }

    public boolean isLockingEnabled() {
        // A missing type means disabled, and "none" in any letter case also disables it.
        return deviceLockingType != null
                && !"None".equalsIgnoreCase(deviceLockingType)
                && !"Disabled".equalsIgnoreCase(deviceLockingType);
    }

    // All device slots are taken and this device is not one of them.
    public boolean isDeviceSlotLimitReached() {
        // With 2 bound and maxDevices 2, an unbound device gets true. If maxDevices is absent from
        // the JSON it reads 0, so any unbound device gets true.
        return boundDeviceCount >= maxDevices && !isCurrentDeviceBound;
    }

}
