// Stands in for a missing part of the meeting SDK: after a reply, asks the messenger engine to refresh the thread; the engine is absent, so it is logged.
package us.zoom.proguard;

public class ThreadHelper {
    public static void updateThread(IMessengerInst inst, String threadId) {
        ZmLog.d("ThreadHelper", "refresh thread %s", threadId);
    }
}
