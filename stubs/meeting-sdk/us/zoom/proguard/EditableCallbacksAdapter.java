// Stands in for a missing part of the meeting SDK: the chat screen's callbacks on the input's text: no text and nothing to refresh by default.
package us.zoom.proguard;

import android.text.Editable;
import us.zoom.zmsg.fragment.MMCommonMsgFragment;

public abstract class EditableCallbacksAdapter implements EditableCallbacks {
    protected final MMCommonMsgFragment host;

    public EditableCallbacksAdapter(MMCommonMsgFragment host) { this.host = host; }

    protected Editable getEditableText() { return null; }

    protected void onRefresh() {}
}
