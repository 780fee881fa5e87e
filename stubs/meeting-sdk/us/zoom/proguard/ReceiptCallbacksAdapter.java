// Stands in for a missing part of the meeting SDK: the chat screen's read-receipt callbacks: nothing done by default.
package us.zoom.proguard;

import us.zoom.zmsg.fragment.MMCommonMsgFragment;

public abstract class ReceiptCallbacksAdapter implements ReceiptCallbacks {
    protected final MMCommonMsgFragment host;

    public ReceiptCallbacksAdapter(MMCommonMsgFragment host) { this.host = host; }

    protected void onItemSelected(ZmMessageItem message) {}
}
