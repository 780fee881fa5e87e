// Stands in for a missing part of the meeting SDK: feeds a thread list its rows.
package us.zoom.proguard;

import java.util.List;

public interface ThreadListHandler {
    List<ZmMessageItem> getItems();

    void onLoadThreadMessage(String sessionId, String messageId, long threadTime, long messageTime);
}
