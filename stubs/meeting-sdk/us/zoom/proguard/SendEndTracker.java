// Stands in for a missing part of the meeting SDK: reports the end of a send to the engine's telemetry (absent here), so to the log.
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;

public class SendEndTracker {
    public void trackSendEnd(FragmentActivity activity, OutgoingMessage message, SendMessageRequest request, boolean success) {
        ZmLog.d("SendEndTracker", "send ended, success=%b", success);
    }
}
