// Stands in for a missing part of the meeting SDK: takes the message menu's copy action (21): the message's text goes to the clipboard.
package us.zoom.proguard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import us.zoom.zmsg.fragment.MMThreadsFragment;

public class CopyHook extends MessageHook {
    public CopyHook(MMThreadsFragment fragment) { super(fragment); }

    @Override
    public boolean handle(int action, ZmMessageItem message) {
        Context context = fragment.getContext();
        if (action != 21 || message == null || context == null) return false;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getMessageText()));
        return true;
    }
}
