// Stands in for a missing part of the meeting SDK: feeds a chat list its messages.
package us.zoom.proguard;

import java.util.List;

public interface MessageListCallback {
    List<ZmMessageItem> getAllMessages();
}
