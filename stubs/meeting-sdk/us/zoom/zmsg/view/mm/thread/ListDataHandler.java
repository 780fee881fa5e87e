// Stands in for a missing part of the meeting SDK: loads a thread's messages into its list.
package us.zoom.zmsg.view.mm.thread;

import us.zoom.proguard.ZmLog;

public class ListDataHandler {
    // Thread messages come from the messenger engine, which is absent; the request is logged.
    public void loadThreadMessage(String sessionId, String messageId, long threadTime, long messageTime) {
        ZmLog.d("ListDataHandler", "load thread %s of %s", messageId, sessionId);
    }
}
