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

    // Opens the session's chat screen with its compose box.
    public static void openChat(IMessengerInst inst, Activity activity, String sessionId) {
        if (activity == null) return;
        android.os.Bundle args = new android.os.Bundle();
        args.putString("sessionId", sessionId);
        com.belrozo.videobox.SimpleActivity.show(activity, us.zoom.zimmsg.fragment.IMChatSessionFragment.class.getName(), args, -1, false, false);
    }
}
