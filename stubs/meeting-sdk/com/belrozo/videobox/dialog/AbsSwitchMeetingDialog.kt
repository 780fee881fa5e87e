// Stands in for a missing part of the meeting SDK: the base of the "switch to another meeting?" prompts.
package com.belrozo.videobox.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

abstract class AbsSwitchMeetingDialog : ZMDialogFragment() {

    // What Switch does; null leaves only closing the prompt.
    protected abstract fun createConfirmAction(activity: Activity): Runnable?

    protected abstract fun getDialogTag(): String

    protected abstract fun getMessageResId(): Int

    protected open fun onSwitchConfirmed() {
        dismissAllowingStateLoss()
    }

    fun show(fragmentManager: FragmentManager) {
        if (shouldShow(fragmentManager, getDialogTag(), null)) show(fragmentManager, getDialogTag())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: return createEmptyDialog()
        val action = createConfirmAction(activity)
        return ZMAlertDialogs.AlertDialogBuilder(activity)
            .setMessage(getMessageResId())
            .setPositiveButton(R.string.zm_btn_switch) { _, _ ->
                action?.run()
                onSwitchConfirmed()
            }
            .setNegativeButton(R.string.zm_btn_cancel, null)
            .create()
    }
}
