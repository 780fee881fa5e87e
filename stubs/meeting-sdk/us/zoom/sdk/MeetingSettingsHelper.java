// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): the meeting's settings.
package us.zoom.sdk;

public class MeetingSettingsHelper {
    private boolean copyMeetingUrlDisabled;

    public void disableCopyMeetingUrl(boolean disable) {
        copyMeetingUrlDisabled = disable;
    }
}
