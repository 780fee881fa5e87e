// Stands in for a missing part of the meeting SDK: opens a chat (and a message in it) in the chat screen host.
package us.zoom.proguard;

import android.app.Activity;

public final class ChatNavigator {
    // Opens the message's chat, with a thread's reply going to that thread's compose box; the chat screen has no message
    // list (the engine's) to scroll to the message itself.
    public boolean commonJumpToMessage(Activity activity, String sessionId, String messageId, long messageTime, String threadId, long threadTime) {
        if (activity == null) return false;
        android.os.Bundle args = new android.os.Bundle();
        args.putString("sessionId", sessionId);
        args.putString("threadId", threadId);
        showChat(activity, args);
        return true;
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
        showChat(activity, args);
    }

    private static void showChat(Activity activity, android.os.Bundle args) {
        com.belrozo.videobox.SimpleActivity.show(activity, us.zoom.zimmsg.fragment.IMChatSessionFragment.class.getName(), args, -1, false, false);
    }
}
