// Stands in for a missing part of the meeting SDK: the meeting's data: its status and context, and the team chat its chat is linked to.
package us.zoom.proguard;

import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;

public class ConfData {
    private final ConfStatusInfo confStatus = new ConfStatusInfo();
    private String teamChatGroupId;
    private boolean belongToTeamChat;

    public ConfStatusInfo getConfStatus() { return confStatus; }

    // Without a meeting there is no context.
    public IDefaultConfContext getConfContext() { return null; }

    public String getTeamChatGroupId() { return teamChatGroupId; }

    public void setTeamChatGroupId(String groupId) { teamChatGroupId = groupId; }

    public boolean isBelongToTeamChat() { return belongToTeamChat; }

    public void setBelongToTeamChat(boolean belong) { belongToTeamChat = belong; }
}
