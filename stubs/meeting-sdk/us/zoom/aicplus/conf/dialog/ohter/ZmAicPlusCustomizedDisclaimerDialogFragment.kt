// Stands in for a missing part of the meeting SDK: the AI Companion's disclaimer dialogs, one per kind, each shown once
// over the given activity.
package us.zoom.aicplus.conf.dialog.ohter

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import us.zoom.videomeetings.R

class ZmAicPlusCustomizedDisclaimerDialogFragment : DialogFragment() {
    enum class BizType { AI, SUMMARY, BLOCK_AUDIO_VIDEO }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.zm_aic_customized_disclaimer_msg)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private fun tag(type: BizType) = "ZmAicPlusCustomizedDisclaimerDialogFragment_${type.name}"

        fun show(activity: FragmentActivity, type: BizType) {
            val fm = activity.supportFragmentManager
            if (fm.findFragmentByTag(tag(type)) == null && !fm.isStateSaved) {
                ZmAicPlusCustomizedDisclaimerDialogFragment().show(fm, tag(type))
            }
        }

        fun hide(activity: FragmentActivity, type: BizType) {
            (activity.supportFragmentManager.findFragmentByTag(tag(type)) as? DialogFragment)?.dismissAllowingStateLoss()
        }

        fun hideAll(activity: FragmentActivity) = BizType.values().forEach { hide(activity, it) }
    }
}
