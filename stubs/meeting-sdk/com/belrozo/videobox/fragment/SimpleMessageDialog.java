// Stands in for a missing part of the meeting SDK: a dialog with one message and an OK button.
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import us.zoom.uicommon.fragment.ZMDialogFragment;

public class SimpleMessageDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static SimpleMessageDialog newInstance(String message) {
        return withMessage(new SimpleMessageDialog(), message);
    }

    protected static <T extends SimpleMessageDialog> T withMessage(T dialog, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
