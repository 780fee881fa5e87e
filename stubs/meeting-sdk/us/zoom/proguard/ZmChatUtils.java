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
}
