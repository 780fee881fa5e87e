// Stands in for a missing part of the meeting SDK: what a template message's action names (the channel it jumps to).
package us.zoom.proguard;

public class TemplateMessageInfo {
    private final String sessionId;

    public TemplateMessageInfo(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }
}
