// Stands in for a missing part of the meeting SDK: the comments (replies) screen of a chat thread.
package us.zoom.zmsg.view.mm;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ZmMessageItem;
import us.zoom.zmsg.message.core.MMCommMsgInputFragment;

public abstract class MMCommentsFragment extends MMCommMsgInputFragment {
    protected final List<ZmMessageItem> replyItems = new ArrayList<>();

    // The thread's rows: the thread message and its replies.
    public List<ZmMessageItem> getReplyItems() { return replyItems; }
}
