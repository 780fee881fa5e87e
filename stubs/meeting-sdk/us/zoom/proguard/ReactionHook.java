// Stands in for a missing part of the meeting SDK: takes the message menu's detail action: the message's details and reactions.
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public class ReactionHook extends MessageHook {
    public ReactionHook(MMThreadsFragment fragment) { super(fragment); }

    @Override
    public boolean handle(int action, ZmMessageItem message) {
        if (action != 30) return false;
        fragment.onShowMessageDetail(message);
        return true;
    }
}
