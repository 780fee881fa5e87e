// Stands in for a missing part of the meeting SDK: feeds a chat screen's thread list its rows, dropping rows it cannot show.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public abstract class ThreadListHandlerBase implements ThreadListHandler {
    protected final MMThreadsFragment fragment;

    public ThreadListHandlerBase(MMThreadsFragment fragment) { this.fragment = fragment; }

    protected IMessengerInst getMessengerInst() { return fragment.getMessengerInst(); }

    // A thread shows its non-null rows; a thread with none shows its first message.
    protected List<ZmMessageItem> filterItems(List<ZmMessageItem> threadItems, ZmMessageItem originItem) {
        List<ZmMessageItem> items = new ArrayList<>();
        for (ZmMessageItem item : threadItems) {
            if (item != null) items.add(item);
        }
        if (items.isEmpty() && originItem != null) items.add(originItem);
        return items;
    }
}
