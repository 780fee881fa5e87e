// Stands in for a missing part of the meeting SDK: the engine's chat group; a plain group that knows no member or icon here.
package us.zoom.zmsg.ptapp.jnibean;

import com.belrozo.videobox.ptapp.IMProtos;

/** Written in Java so that Kotlin callers may read its values both as properties and as getX(). */
public class ZoomGroup {
    private final String groupID;
    private final String groupName;

    public ZoomGroup(String groupID, String groupName) {
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public String getGroupID() { return groupID; }
    public String getGroupName() { return groupName; }
    public String getGroupDesc() { return null; }
    public boolean amIInGroup() { return false; }
    public IMProtos.ChannelIconInfo getChannelIconInfo() { return null; }
    public boolean isBroadcast() { return false; }
    public boolean isRoom() { return false; }
    public boolean isZccChannel() { return false; }
    public boolean isPersistentMeetingGroup() { return false; }
    public boolean isPMCRecurringMeeting() { return false; }
    public boolean isSubCmc() { return false; }

    // The compose box's calls; the engine holds no group data, so no time zones, topic, meeting or agent right.
    public java.util.List<String> getGroupTimezoneInfo() { return java.util.Collections.emptyList(); }
    public String getChatTopicDisplayNameListHelper(boolean withSelf, int maxNames) { return null; }
    public us.zoom.proguard.PersistentMeetingInfo getPersistentMeetingInfo(boolean refresh) { return null; }
    public boolean amICanAddAgentsInChat() { return false; }
}
