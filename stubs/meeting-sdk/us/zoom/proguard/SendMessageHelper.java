// Stands in for a missing part of the meeting SDK: after a send, asks the messenger engine to refresh the session and the sent message; the engine is absent, so it is logged.
package us.zoom.proguard;

public class SendMessageHelper {
    public static void updateSession(IMessengerInst inst, boolean isRoom, String sessionId) {
        ZmLog.d("SendMessageHelper", "refresh session %s", sessionId);
    }

    public static void updateMessage(IMessengerInst inst, String sessionId, String messageId) {
        ZmLog.d("SendMessageHelper", "refresh message %s in %s", messageId, sessionId);
    }
}
