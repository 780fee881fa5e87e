// Stands in for a missing part of the meeting SDK: the dialog that asks before a chat message is deleted.
package us.zoom.zmsg.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class DeleteMessageConfirmDialog extends DialogFragment {
    public static final String ARG_SESSION_ID = "sessionId";
    public static final String ARG_MESSAGE_ID = "messageId";

    protected static Bundle arguments(String sessionId, String messageId) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putString(ARG_MESSAGE_ID, messageId);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(us.zoom.videomeetings.R.string.zm_lbl_delete)
                .setPositiveButton(us.zoom.videomeetings.R.string.zm_lbl_delete, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
