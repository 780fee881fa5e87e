/*
 * Non-cancelable warning telling the user that the running Android release will no longer receive
 * updates, with a single continue button. show adds it only when no fragment with its tag is
 * already added, so repeated calls produce one dialog. The host context must implement
 * OnNotSupportConfirmListener: onAttach casts it, and the continue button calls it before
 * dismissing.
 */
package com.belrozo.videobox.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class NotSupportWarningDialog extends ZMDialogFragment {

    private static final String TAG = "NotSupportWarningDialog";

    private OnNotSupportConfirmListener listener;

    public NotSupportWarningDialog() {
        // The fragment-level flag blocks back-press cancelation, leaving the continue button as
        // the way out.
        setCancelable(false);
    }

    public static void show(ZMActivity activity) {
        if (activity == null) return;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // A fragment found under the tag but not added does not stop a new one from being shown.
        if (fragment != null && fragment.isAdded()) {
            return;
        }
        new NotSupportWarningDialog().show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement the listener, so only such
        // hosts can show this dialog.
        this.listener = (OnNotSupportConfirmListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Dialog dialog = new ZMAlertDialogs.AlertDialogBuilder(getActivity()).setTheme(R.style.ZMDialog_Material_RoundRect).setCancelable(true).setView(createContentView()).create();
        // Outside touches are also ignored, even though the builder marks the dialog cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private View createContentView() {
        Context ctx = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material_RoundRect);
        @SuppressLint("InflateParams")
        View view = View.inflate(ctx, R.layout.zm_rooted_warning_dialog, null);

        TextView txtTitle = view.findViewById(R.id.warning_dialog_continue_title);
        TextView txtDesc = view.findViewById(R.id.warning_dialog_continue_desc);

        txtTitle.setText(R.string.zm_no_longer_receive_update_title_438135);
        // The platform release string fills the format argument of the description.
        txtDesc.setText(getString(R.string.zm_no_longer_receive_update_desc_987924, Build.VERSION.RELEASE));

        TextView btnContinue = view.findViewById(R.id.rooted_warning_dialog_continue_btn);
        TextView btnQuit = view.findViewById(R.id.rooted_warning_dialog_quit_btn);
        // The layout's quit button is hidden, leaving continue as the only action.
        btnQuit.setVisibility(View.GONE);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNotSupportConfirm();
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * Implemented by the hosting context to learn that the user acknowledged the warning.
     */
    public interface OnNotSupportConfirmListener {
        void onNotSupportConfirm();
    }
}
