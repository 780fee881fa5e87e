// Stands in for a missing part of the meeting SDK: the chat screen's callbacks on a tapped contact: not handled by default.
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMCommonMsgFragment;

public abstract class ContactCallbacksAdapter implements ContactCallbacks {
    protected final MMCommonMsgFragment host;

    public ContactCallbacksAdapter(MMCommonMsgFragment host) { this.host = host; }

    protected boolean onContactClick(ZmMessageItem message) { return false; }
}
