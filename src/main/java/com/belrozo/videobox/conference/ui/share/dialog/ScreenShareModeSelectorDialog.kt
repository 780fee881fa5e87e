/*
 * Shows a dialog that cannot be cancelled, asking the user how to share the screen: one button
 * picks single-app sharing, one picks the entire screen, and the third stops direct share. The
 * companion's show adds the dialog synchronously under a fixed tag, or, when shouldShow declines,
 * dismisses whatever dialog holds that tag. isConfirmed records that a button was pressed.
 * onCancel stops direct share only when the dialog goes away with no choice made, and stopping is
 * further guarded by the direct share manager's validity flag.
 */
package com.belrozo.videobox.conference.ui.share.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import us.zoom.proguard.AppContextHolder
import us.zoom.proguard.ZmLog as AppLogger
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.uicommon.dialog.ZMAlertDialogs as CommonAlertDialog
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ScreenShareModeSelectorDialog: ZMDialogFragment() {

    companion object {
        private const val TAG = "ScreenShareModeSelectorDialog"

        private fun dismissDialog(fragmentManager: FragmentManager, tag: String): Boolean {
            return ZMDialogFragment.dismiss(fragmentManager, tag)
        }

        /**
         * showNow runs the fragment transaction at once, so the dialog exists under TAG when this
         * returns; on the shouldShow false branch nothing new is shown.
         */
        fun show(activity: FragmentActivity) {
            val fragmentManager = activity.supportFragmentManager
            if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
                ScreenShareModeSelectorDialog().showNow(fragmentManager, TAG)
            } else {
                hide(activity)
            }
        }

        fun hide(activity: FragmentActivity) {
            dismissDialog(activity.supportFragmentManager, TAG)
        }
    }

    /**
     * Each of the three buttons sets this before acting, so onCancel can tell a chosen option from
     * a dismissal without one.
     */
    private var isConfirmed = false

    private fun stopDirectShare() {
        AppLogger.info(TAG, "[stopDirectShare]")
        // The privilege change runs only while the direct share manager reports direct share as
        // valid; otherwise the call just logs.
        if (AppContextHolder.getDi().directshareMgr.isDirectShareValidate) {
            MeetingSettingsHolder.getDi().privilege.changeDirectShare(true, false)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // A fragment not attached to an activity has no context for the builder, so a placeholder
        // from createEmptyDialog is returned instead.
        if (activity == null) {
            AppLogger.warn(TAG, "[onCreateDialog] empty dialog")
            return createEmptyDialog()
        }

        val builder = CommonAlertDialog.AlertDialogBuilder(activity)

        // With both cancel paths turned off, the user is steered to one of the three buttons.
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)

        builder.setTitle(R.string.zm_dialog_share_screen_mode_title_981666)
        builder.setMessage(R.string.zm_dialog_share_screen_mode_content_981666)
        builder.setFullWidthButtons(true)

        builder.setPositiveButton(R.string.zm_dialog_share_screen_mode_positive_981666) { _, _ ->
            AppLogger.info(TAG, "[ClickDialogButton] share single app")
            isConfirmed = true
            // As the log lines show, false selects single-app sharing here and true selects the
            // entire screen in the neutral button.
            MeetingSettingsHolder.getDi().shareOperator.changeSharePattern(false)
        }

        builder.setNeutralButton(R.string.zm_dialog_share_screen_mode_neutral_981666) { _, _ ->
            AppLogger.info(TAG, "[ClickDialogButton] share entire screen")
            isConfirmed = true
            MeetingSettingsHolder.getDi().shareOperator.changeSharePattern(true)
        }

        builder.setNegativeButton(R.string.zm_dialog_share_screen_mode_negative_981666) { _, _ ->
            AppLogger.info(TAG, "[ClickDialogButton] cancel")
            isConfirmed = true
            stopDirectShare()
        }

        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        AppLogger.info(TAG, "[onCancel] isConfirmed:$isConfirmed")
        // A cancel after a button press leaves the chosen pattern alone; only a cancel with no
        // choice stops direct share.
        if (!isConfirmed) {
            stopDirectShare()
        }
        super.onCancel(dialog)
    }
}
