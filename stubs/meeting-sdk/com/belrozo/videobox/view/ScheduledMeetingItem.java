// Stands in for a missing part of the meeting SDK: a scheduled meeting as the meeting list holds it.
package com.belrozo.videobox.view;

public class ScheduledMeetingItem {
    private long meetingNo;
    private String password;
    private String personalLink;
    private String joinUrlDomain;
    private String joinMeetingUrl;
    private boolean isEventDirectMeeting;
    private boolean isCanStartMeetingForMySelf;

    public long getMeetingNo() { return meetingNo; }
    public String getPassword() { return password; }
    public String getPersonalLink() { return personalLink; }
    public String getmJoinUrlDomain() { return joinUrlDomain; }
    public String getJoinMeetingUrl() { return joinMeetingUrl; }
    public boolean ismIsEventDirectMeeting() { return isEventDirectMeeting; }
    public boolean ismIsCanStartMeetingForMySelf() { return isCanStartMeetingForMySelf; }
}
