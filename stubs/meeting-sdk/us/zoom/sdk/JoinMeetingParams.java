// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): which meeting to join, and as whom.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String displayName;
    public String password;
}
