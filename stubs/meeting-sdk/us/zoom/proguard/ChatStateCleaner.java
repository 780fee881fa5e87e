// Stands in for a missing part of the meeting SDK: ends a session's scheduled-message editing in the engine's draft store, which is absent.
package us.zoom.proguard;

public class ChatStateCleaner {
    public static void clearScheduledState(IMessengerInst inst, String sessionId) {
        ZmLog.info("ChatStateCleaner", "scheduled editing ended in %s", sessionId);
    }
}
