/*
 * Shows an alert whose title, message, buttons, cancelability and click actions all come from a
 * ShareAlerts state kept in an activity-scoped ShareAlertViewModel. show stores the state first
 * and onCreateDialog reads it back, so a recreated dialog rebuilds from the last stored state.
 * When shouldShow declines, the existing dialog is dismissed and a fresh one shown, unless the
 * fragment manager has already saved its state. hideIfMatches dismisses the dialog only when the
 * stored state's tag equals the one given.
 */
package com.belrozo.videobox.conference.ui.share.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import us.zoom.proguard.ShareAlertViewModel
import us.zoom.proguard.ShareAlerts
import us.zoom.uicommon.dialog.ZMAlertDialogs as CommonAlertDialog
import us.zoom.uicommon.fragment.ZMDialogFragment

@StabilityInferred(parameters = 0)
class ShareOutPermissionDialog : ZMDialogFragment() {

    companion object {
        private const val TAG = "ShareOutPermissionDialog"

        private fun dismissDialog(fragmentManager: FragmentManager, tag: String): Boolean {
            return ZMDialogFragment.dismiss(fragmentManager, tag)
        }

        fun show(activity: FragmentActivity, alertState: ShareAlerts) {
            // The state is stored before showing because onCreateDialog reads it from this same
            // view model, so the new dialog is built from this alert and not the previous one.
            ViewModelProvider(activity)
                .get(ShareAlertViewModel::class.java)
                .setState(alertState)

            val fragmentManager = activity.supportFragmentManager
            if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
                ShareOutPermissionDialog().showNow(fragmentManager, TAG)
            } else {
                hide(activity)
                // showNow commits immediately and throws IllegalStateException once state is
                // saved, so the replacement is shown only while the manager can still commit.
                if (!fragmentManager.isStateSaved) {
                    ShareOutPermissionDialog().showNow(fragmentManager, TAG)
                }
            }
        }

        fun hide(activity: FragmentActivity) {
            dismissDialog(activity.supportFragmentManager, TAG)
        }

        /**
         * A null stored state returns early; otherwise only the matching alert is dismissed, so
         * with tag "A" stored and "B" passed the dialog stays up.
         */
        fun hideIfMatches(activity: FragmentActivity, shareOutBlockedAlertStateTag: String) {
            val state = ViewModelProvider(activity)
                .get(ShareAlertViewModel::class.java)
                .getState() ?: return

            if (state.tag == shareOutBlockedAlertStateTag) {
                dismissDialog(activity.supportFragmentManager, TAG)
            }
        }
    }

    private fun buildDialog(state: ShareAlerts): Dialog? {
        // Returns null when the fragment is detached, which onCreateDialog turns into an empty
        // dialog.
        return activity?.let {
            val builder = CommonAlertDialog.AlertDialogBuilder(it)
            builder.setCancelable(state.isCancelable)
            builder.setTitle(state.titleRes)
            // The message and the negative button are optional, and each click handler is nullable
            // and invoked only when set.
            state.messageRes?.let { messageId -> builder.setMessage(messageId) }
            builder.setPositiveButton(state.positiveButtonRes) { _, _ -> state.onPositiveClick?.invoke() }
            if (state.hasNegativeButton) {
                builder.setNegativeButton(state.negativeButtonRes) { _, _ -> state.onNegativeClick?.invoke() }
            }
            builder.create()
        }
    }

    private fun getViewModel(): ShareAlertViewModel? {
        return activity?.let {
            ViewModelProvider(it).get(ShareAlertViewModel::class.java)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Any null along the chain (no activity, no stored state, or buildDialog returning null)
        // falls back to createEmptyDialog.
        return getViewModel()
            ?.getState()
            ?.let { state -> buildDialog(state) }
            ?: createEmptyDialog()
    }
}
