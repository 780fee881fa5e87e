// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): a join with an access token instead of a meeting-service sign-in.
package us.zoom.sdk;

public class JoinMeetingParam4WithoutLogin extends JoinMeetingParams {
    public String zoomAccessToken;
}
