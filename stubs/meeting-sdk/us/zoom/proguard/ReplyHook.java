// Stands in for a missing part of the meeting SDK: takes the message menu's reply action (6): it opens the message's thread.
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public class ReplyHook extends MessageHook {
    private final boolean inThread;

    public ReplyHook(MMThreadsFragment fragment, boolean inThread) {
        super(fragment);
        this.inThread = inThread;
    }

    @Override
    public boolean handle(int action, ZmMessageItem message) {
        if (action != 6 || inThread || message == null) return false;
        fragment.onReplyMessage(message);
        return true;
    }
}
