/*
 * A cancelable alert that offers to retry an account switch. The caller's callback runs only when
 * Retry is pressed while the dialog is still attached to an activity. show needs a ZMActivity
 * context to get a fragment manager and does nothing for any other context.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.ExceptionReporter;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class SwitchAccountRetryDialog extends ZMDialogFragment {
    private static final String TAG = "SwitchAccountRetryDialog";

    /**
     * Held only in memory and set only by show, so it is null on any instance created another way,
     * and Retry then does nothing.
     */
    @Nullable
    private RetryCallback retryCallback;

    public SwitchAccountRetryDialog() {
        setCancelable(true);
    }

    public interface RetryCallback {
        void retry();
    }

    public static void show(Context context, RetryCallback retryCallback) {
        FragmentManager fm = null;
        if (context instanceof ZMActivity) {
            fm = ((ZMActivity) context).getSupportFragmentManager();
        }
        if (fm == null) return;
        SwitchAccountRetryDialog switchAccountRetryDialog = new SwitchAccountRetryDialog();
        switchAccountRetryDialog.retryCallback = retryCallback;
        switchAccountRetryDialog.show(fm, SwitchAccountRetryDialog.class.getName());
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no activity, or a host that is not a ZMActivity, an empty dialog is returned; the
        // wrong-host case is also reported as a ClassCastException.
        if (getActivity() == null) {
            return createEmptyDialog();
        }
        if (!(getActivity() instanceof ZMActivity)) {
            ExceptionReporter.report(new ClassCastException("SwitchAccountRetryDialog-> onCreateDialog: " + getActivity()));
            return createEmptyDialog();
        }
        final ZMActivity activity = (ZMActivity) getActivity();
        Dialog dialog = new ZMAlertDialogs.AlertDialogBuilder(activity)
                .setTitle(getResources().getString(R.string.zm_alert_switch_account_retry_title_594857))
                .setPositiveButton(R.string.zm_btn_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is checked again at click time, since the dialog can be
                        // detached after it was built.
                        if ((ZMActivity) getActivity() == null) {
                            return;
                        }
                        if (retryCallback != null) {
                            retryCallback.retry();
                        }
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        // Tapping outside closes the dialog without calling the callback, the same outcome as the
        // Cancel button, whose handler does nothing.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
