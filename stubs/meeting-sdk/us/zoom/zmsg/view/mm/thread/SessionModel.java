// Stands in for a missing part of the meeting SDK: the chat session a thread list shows: its id and what the session is.
package us.zoom.zmsg.view.mm.thread;

public class SessionModel {
    protected String sessionId;
    protected boolean group;
    protected boolean announcement;

    public void init(String sessionId, boolean group, boolean announcement) {
        this.sessionId = sessionId;
        this.group = group;
        this.announcement = announcement;
    }

    public String getSessionId() { return sessionId; }

    public boolean isGroupSession() { return group; }

    public boolean isAnnouncement() { return announcement; }

    // With a session id given, whether that session is this group session; with none, whether this session is a group.
    public boolean isGroup(String... sessionId) {
        return group && (sessionId.length == 0 || sessionId[0] == null || sessionId[0].equals(this.sessionId));
    }

    // Chat apps need the messenger engine, which is absent.
    public boolean canUseChatapps(String... sessionId) { return false; }

    public boolean canShareChatapps(String... sessionId) { return false; }
}
