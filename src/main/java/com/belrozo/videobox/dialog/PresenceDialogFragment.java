/*
 * Presents PresenceFragment as a dialog built by DialogFactory with a factor of 0.7, added through
 * showNow when shouldShow allows the tag. Once the view exists, it gets a small bottom padding
 * when a context is available. When presented as an AlertDialog, the view becomes that dialog's
 * content, and every layout change calls adjustDialogSize.
 */
package com.belrozo.videobox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.fragment.PresenceFragment;

import us.zoom.proguard.DialogFactory;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class PresenceDialogFragment extends PresenceFragment {
    public static final String TAG = "PresenceDialogFragment";

    public static void show(FragmentManager fragmentManager) {
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            PresenceDialogFragment dialog = new PresenceDialogFragment();
            dialog.showNow(fragmentManager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7f);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int horizontal = 0;
        // Padding comes from the fragment context and is left unchanged when the fragment has
        // none.
        if (getContext() != null) {
            int bottom = getContext().getResources().getDimensionPixelSize(
                    R.dimen.zm_padding_small_size);
            view.setPadding(horizontal, 0, horizontal, bottom);
        }

        final Dialog dialog = getDialog();
        // Only when hosted in an AlertDialog and shown as a dialog. When embedded, no sizing is
        // applied.
        if (dialog instanceof AlertDialog && getShowsDialog()) {
            ((AlertDialog) dialog).setView(view);

            // The listener keeps the dialog captured at view creation, so each layout pass resizes
            // that same dialog.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    adjustDialogSize(dialog);
                }
            });
        }
    }
}
