// Stands in for a missing part of the meeting SDK: the meeting chat's session: a group, linked to a team chat when the meeting has one.
package us.zoom.proguard;

import us.zoom.zmsg.view.mm.thread.SessionModel;

public class ThreadSessionModel extends SessionModel {
    private boolean teamChatLinked;

    public boolean isTeamChatLinked() { return teamChatLinked; }

    public void setTeamChatLinked(boolean linked) { teamChatLinked = linked; }
}
