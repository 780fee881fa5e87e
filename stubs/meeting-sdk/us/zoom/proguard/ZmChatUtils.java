// Stands in for a missing part of the meeting SDK: what the chat's policy allows on a message; without the engine's policy, only plain sent messages of a known session qualify.
package us.zoom.proguard;

public class ZmChatUtils {
    public static boolean canEdit(ZmMessageItem message) {
        return message != null && message.isSentByMe() && !message.isSystemMessage();
    }

    public static boolean isContextMenuEnabled() { return true; }

    public static boolean canDelete(ZmMessageItem message, IMessengerInst inst) {
        return message != null && message.isSentByMe();
    }

    public static boolean isCopyEnabled() { return true; }

    public static boolean supportsChatApp(ZmMessageItem message) { return false; }

    public static boolean canBookmark(ZmMessageItem message, IMessengerInst inst) {
        return inst.getZoomMessenger() != null;
    }

    public static boolean canPin(ZmMessageItem message, IMessengerInst inst) {
        return inst.getZoomMessenger() != null;
    }

    public static boolean canCreateTask(String sessionId, String messageId) { return false; }

    // The meeting chat's links to team chat, deep links and waiting room need the meeting engine, which is absent.
    public static boolean isInWaitingRoom() { return false; }

    public static boolean isDeepLinkEnabled() { return false; }

    public static boolean isJumpToTeamChatEnabled() { return false; }

    public static boolean canRefreshThreadData() { return false; }

    public static void jumpToTeamChat(IMessengerInst inst) { ZmLog.i("ZmChatUtils", "no team chat to jump to"); }

    // A thread click is taken here only for a message that has no thread to open.
    public static boolean interceptThreadClick(android.content.Context context, ZmMessageItem message) {
        return message == null || !message.isThreadEnabled;
    }

    public static boolean canForward(ZmMessageItem message, IMessengerInst inst) {
        return message != null && !message.isDeletedMessage() && inst != null && inst.isLoggedIn();
    }

    private static final java.util.Map<Integer, String> legalNotices = new java.util.HashMap<>();

    public static void setLegalNoticeStrings(java.util.Map<Integer, String> notices) {
        legalNotices.clear();
        legalNotices.putAll(notices);
    }

    public static void showMessageDetail(ZmMessageItem message) {
        if (message != null) ZmLog.i("ZmChatUtils", "message %s of %s", message.messageId, message.sessionId);
    }
}
