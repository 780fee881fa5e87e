// Stands in for a missing part of the meeting SDK: the meeting that a group chat belongs to, and its kind (1: a recurring meeting's chat).
package us.zoom.proguard;

public class PersistentMeetingInfo {
    private final Integer pmcType;

    public PersistentMeetingInfo(Integer pmcType) { this.pmcType = pmcType; }

    public Integer getPmcType() { return pmcType; }
}
