// Stands in for a missing part of the meeting SDK: the chat screen's message-menu callbacks: no actions by default.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;
import us.zoom.zmsg.fragment.MMCommonMsgFragment;
import us.zoom.zmsg.view.mm.MessageItemAction;

public abstract class MenuCallbacksAdapter implements MenuCallbacks {
    protected final MMCommonMsgFragment host;

    public MenuCallbacksAdapter(MMCommonMsgFragment host) { this.host = host; }

    public List<MessageItemAction> getActions() { return new ArrayList<>(); }
}
