// Stands in for a missing part of the meeting SDK: shared spaces and external members; the engine that knows spaces and members is absent, so no session is in a space and no contact is external or outside a session.
package us.zoom.proguard;

import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

public class SharedSpaceUtil {
    public static String getSharedSpaceId(IMModule module, String sessionId) { return null; }

    public static boolean isExternalBuddy(ZmBuddyMetaInfo buddy) { return false; }

    // A contact is in a session when the messenger knows that session's group.
    public static boolean isMemberInSession(ZoomMessenger messenger, ZmBuddyMetaInfo buddy, String sessionId) {
        return messenger != null && buddy != null && messenger.getGroupById(sessionId) != null;
    }
}
