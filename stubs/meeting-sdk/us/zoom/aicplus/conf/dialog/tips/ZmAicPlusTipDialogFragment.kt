// Stands in for a missing part of the meeting SDK: the AI Companion's tip that a summary is being made.
package us.zoom.aicplus.conf.dialog.tips

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class ZmAicPlusTipDialogFragment : ZMDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.zm_aic_summary_tip_msg)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
