// Stands in for a missing part of the meeting SDK: the chat's notices about refused sends and attachments, as toasts.
package us.zoom.proguard;

import android.content.Context;
import android.widget.Toast;

import us.zoom.videomeetings.R;

public class ChatUiRouter {
    public static final ChatUiRouter INSTANCE = new ChatUiRouter();

    // The admin's send limit was reached (flags: which limit).
    public void showSendLimitDialog(Context context, long flags) { toast(context, context == null ? null : context.getString(R.string.zm_hint_msg_send_failed)); }

    // Sending to this chat is restricted, for an external contact or by policy.
    public void showSendRestrictedDialog(Context context, boolean external) { toast(context, context == null ? null : context.getString(R.string.zm_hint_msg_send_failed)); }

    public void showFileLimitReached(Context context, int maxFiles) {
        toast(context, context == null ? null : context.getString(R.string.zm_lbl_file_limit_reached_hc, maxFiles));
    }

    private static void toast(Context context, String text) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
