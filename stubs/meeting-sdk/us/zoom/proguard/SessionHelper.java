// Stands in for a missing part of the meeting SDK: session housekeeping of the messenger; with no messenger there is nothing to clear.
package us.zoom.proguard;

public final class SessionHelper {
    private SessionHelper() {}

    public static void clearSession(IMessengerInst inst, String accountId, String sessionId) {}
}
