/*
 * Shows the mention-group member list as a dialog. The dialog comes from DialogFactory, dismissal
 * goes through finishFragment, and once the view exists it gets bottom padding and becomes the
 * AlertDialog's content.
 */
package us.zoom.zmsg.fragment.tablet.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.DialogFactory;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.fragment.MentionGroupMembersFragment;

public abstract class MentionGroupMembersDialogFragment extends MentionGroupMembersFragment {
    @Override
    public void dismiss() {
        // Dismissal is routed through finishFragment(true), so every caller of dismiss takes that
        // path.
        finishFragment(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogFactory.createDialog(requireContext(), 0.7F);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the app context is unavailable, both the padding and the setView step are skipped.
        Context context = ZmBaseApplication.getAppContext();
        if (context != null) {
            // Only the bottom edge is padded; the other three sides are set to 0.
            view.setPadding(0, 0, 0,
                    context.getResources().getDimensionPixelSize(
                            R.dimen.zm_padding_small_size));
            Dialog dialog = getDialog();
            // Runs only when the dialog is an AlertDialog and this fragment is actually shown as a dialog.
            if (dialog instanceof AlertDialog && getShowsDialog()) {
                ((AlertDialog) dialog).setView(view);
            }
        }
    }
}
