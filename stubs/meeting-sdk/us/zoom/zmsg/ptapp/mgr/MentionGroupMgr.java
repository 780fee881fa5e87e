// Stands in for a missing part of the meeting SDK: the engine's mention groups (named groups of people one can mention at once); it knows the groups it was given.
package us.zoom.zmsg.ptapp.mgr;

import java.util.HashSet;
import java.util.Set;

public class MentionGroupMgr {
    private final Set<String> groupIds = new HashSet<>();

    public boolean isMentionGroup(String jid) { return jid != null && groupIds.contains(jid); }
}
