// Stands in for a missing part of the meeting SDK: whether the user may mention everyone in a session; only in a group the messenger knows.
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class AtAllPermission {
    public static boolean canMentionAll(ZoomMessenger messenger, String sessionId) {
        return messenger != null && messenger.getGroupById(sessionId) != null;
    }
}
