// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): the meeting screen's options for a join.
package us.zoom.sdk;

public class JoinMeetingOptions {
    public boolean no_invite;
    public boolean no_share;
    public boolean no_driving_mode;
    public boolean no_record;
    public boolean no_titlebar;
    public int invite_options;
    public int meeting_views_options;
}
