// Stands in for a missing part of the meeting SDK: what a chat message screen offers to the views it holds: jumping to a message, filling a message input, opening a chat.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;

public interface ChatListener {
    void routeToMessage(String sessionId, String xmppId, String highlightText, long position, long localTime);

    void appendMessageInput(ZMsgProtos.MessageInput.Builder messageInput, String sessionId, String threadId);

    void navigateToSession(String sessionId);
}
