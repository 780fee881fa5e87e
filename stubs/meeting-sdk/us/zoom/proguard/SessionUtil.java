// Stands in for a missing part of the meeting SDK: whether a session is a chat with a bot; the engine's buddy says so.
package us.zoom.proguard;

import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class SessionUtil {
    public static boolean isBotSession(String sessionId, IMessengerInst inst) {
        ZoomMessenger messenger = inst.getZoomMessenger();
        ZoomBuddy buddy = messenger == null ? null : messenger.getBuddyWithJID(sessionId);
        return buddy != null && buddy.isRobot();
    }
}
