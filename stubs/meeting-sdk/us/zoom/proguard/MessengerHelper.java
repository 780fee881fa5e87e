// Stands in for a missing part of the meeting SDK: tells the user of a messenger result by its code; with no messenger there is nothing to refresh.
package us.zoom.proguard;

public final class MessengerHelper {
    private MessengerHelper() {}

    public static void showErrorCode(IMessengerInst inst, int code) { ZmLog.warn("MessengerHelper", "error %d", code); }

    public static void showSuccessCode(IMessengerInst inst, int code) { ZmLog.info("MessengerHelper", "success %d", code); }

    public static void refreshMessenger(IMessengerInst inst) {}
}
