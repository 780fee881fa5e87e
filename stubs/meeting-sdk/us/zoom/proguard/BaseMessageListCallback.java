// Stands in for a missing part of the meeting SDK: the base of a chat screen's message list callback.
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import java.util.List;

public abstract class BaseMessageListCallback implements MessageListCallback {
    protected final Fragment fragment;

    protected BaseMessageListCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    protected List<ZmMessageItem> filterMessages(List<ZmMessageItem> messages, ZmMessageItem message) {
        return messages;
    }

    public abstract void handleMessageJump(String sessionId, String threadId, long threadTime, long messageTime);
}
