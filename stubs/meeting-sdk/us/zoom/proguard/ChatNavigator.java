// Stands in for a missing part of the meeting SDK: opens a chat (and a message in it) in the chat screen host.
package us.zoom.proguard;

import android.app.Activity;

public final class ChatNavigator {
    // Opens a chat at a message; no chat screen is built yet, so it reports that it did not.
    public boolean commonJumpToMessage(Activity activity, String sessionId, String messageId, long messageTime, String threadId, long threadTime) {
        ZmLog.w("ChatNavigator", "no chat screen to open %s at %s", sessionId, messageId);
        return false;
    }

    public static void navigateTo(IMessengerInst inst, INavContext navContext, Activity activity, String sessionId, String messageId,
            String highlight, long position, long localTime) {
        openChat(inst, activity, sessionId);
    }

    // No chat screen is built yet to open; the request is logged.
    public static void openChat(IMessengerInst inst, Activity activity, String sessionId) {
        ZmLog.info("ChatNavigator", "open chat %s", sessionId);
    }
}
