// Stands in for a missing part of the meeting SDK: the compose box's usage events, which go to the engine's telemetry (absent here) and so to the log.
package us.zoom.proguard;

public class ChatSettingsHelper {
    private static void track(String event) { ZmLog.info("ChatSettingsHelper", "event %s", event); }

    public static void trackSendMultipleCancel(IMessengerInst inst) { track("send_multiple_cancel"); }

    public static void trackSendMultipleConfirm(IMessengerInst inst) { track("send_multiple_confirm"); }

    public static void trackOpenScheduler(IMessengerInst inst, boolean isThreadReply) { track("open_scheduler"); }

    public static void trackScheduleEditComplete(IMessengerInst inst, boolean isThreadReply) { track("schedule_edit_complete"); }
}
