// Stands in for a missing part of the meeting SDK: one meeting chat message the engine reports as received.
package us.zoom.proguard;

public class ChatMessageInfo {
    public final String messageId;

    public ChatMessageInfo(String messageId) { this.messageId = messageId; }
}
