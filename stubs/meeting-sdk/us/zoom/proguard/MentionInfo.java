// Stands in for a missing part of the meeting SDK: who can be mentioned in a group session, and whether everyone can.
package us.zoom.proguard;

public class MentionInfo {
    private final String sessionId;
    private final boolean canMentionAll;

    public MentionInfo(String sessionId, boolean canMentionAll) {
        this.sessionId = sessionId;
        this.canMentionAll = canMentionAll;
    }

    public String getSessionId() { return sessionId; }

    public boolean canMentionAll() { return canMentionAll; }
}
