// Stands in for a missing part of the meeting SDK: extra settings of the recent-chat picker.
package us.zoom.business.model;

public class SelectRecentSessionParameter {
    public boolean isGroupContactSelect;
}
