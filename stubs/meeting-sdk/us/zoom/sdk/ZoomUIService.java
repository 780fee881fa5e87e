// Stand-in for the meeting SDK's public API (the SDK and its meeting servers can't be had): the meeting screen's settings.
package us.zoom.sdk;

public class ZoomUIService {
    private boolean inviteUrlHidden;

    public void hideMeetingInviteUrl(boolean hide) {
        inviteUrlHidden = hide;
    }
}
