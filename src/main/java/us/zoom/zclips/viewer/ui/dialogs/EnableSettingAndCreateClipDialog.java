/*
 * Shows a non-cancelable alert that offers to enable clip recording. show creates the fragment
 * under a fixed tag only when shouldShow allows it. The confirm button asks the main service to
 * check and start clip recording, and both buttons close the dialog.
 */
package us.zoom.zclips.viewer.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import us.zoom.module.api.IMainService;
import us.zoom.proguard.ServiceLocator;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.videomeetings.R;

public class EnableSettingAndCreateClipDialog extends ZMDialogFragment {

    private static final String TAG = "EnableSettingAndCreateClipDialog";
    public static void show(FragmentManager fragmentManager) {
        // The tag check keeps a second copy off the fragment manager.
        if (!ZMDialogFragment.shouldShow(fragmentManager, "EnableSettingAndCreateClipDialog", null)) {
            return;
        }
        EnableSettingAndCreateClipDialog dialog = new EnableSettingAndCreateClipDialog();
        // Fragment-level cancel is off, so back press and outside taps do not close the dialog;
        // only the buttons do.
        dialog.setCancelable(false);
        dialog.showNow(fragmentManager, "EnableSettingAndCreateClipDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity there is no context for the builder, so an empty dialog is
            // returned.
            return createEmptyDialog();
        }
        return new ZMAlertDialogs.AlertDialogBuilder(activity)
                .setCancelable(true)
                .setTitle(R.string.zm_clips_enable_setting_and_create_clip_dialog_title_586745)
                .setMessage(R.string.zm_clips_enable_setting_and_create_clip_dialog_message_586745)
                .setPositiveButton(R.string.zm_clips_enable_setting_and_create_clip_dialog_confirm_button_586745, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final IMainService mainService = ServiceLocator.getInstance().getService(IMainService.class);
                        // If the service lookup finds nothing, no recording check runs, but the
                        // dialog still closes.
                        if (mainService != null) {
                            mainService.checkStartRecordingClips(activity, true);
                        }
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                }).create();
    }
}
