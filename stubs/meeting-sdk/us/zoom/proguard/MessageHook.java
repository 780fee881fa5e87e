// Stands in for a missing part of the meeting SDK: one handler of a message menu's actions (the action ids of the menu items).
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public abstract class MessageHook {
    protected final MMThreadsFragment fragment;

    protected MessageHook(MMThreadsFragment fragment) { this.fragment = fragment; }

    // True when the hook took the action.
    public abstract boolean handle(int action, ZmMessageItem message);
}
