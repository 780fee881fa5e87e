// Stands in for a missing part of the meeting SDK: the chat session a thread list opens on.
package us.zoom.proguard;

public class ChatSessionInfo {
    public final String sessionId;

    public ChatSessionInfo(String sessionId) { this.sessionId = sessionId; }
}
