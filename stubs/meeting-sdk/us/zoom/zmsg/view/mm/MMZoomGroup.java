// Stands in for a missing part of the meeting SDK: a group as a row of the mention popup.
package us.zoom.zmsg.view.mm;

public class MMZoomGroup {
    private final String groupId;
    private final String groupName;

    public MMZoomGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    @Override
    public String toString() { return groupName; }
}
