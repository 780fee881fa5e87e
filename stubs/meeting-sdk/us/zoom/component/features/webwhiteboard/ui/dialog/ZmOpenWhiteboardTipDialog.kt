// Stands in for a missing part of the meeting SDK: the tip that asks the user to open a whiteboard before sharing it; it closes itself after the given seconds.
package us.zoom.component.features.webwhiteboard.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import us.zoom.videomeetings.R

class ZmOpenWhiteboardTipDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.zm_wb_open_tip_h18).create()

    override fun onStart() {
        super.onStart()
        val seconds = requireArguments().getInt(ARG_SECONDS)
        Handler(Looper.getMainLooper()).postDelayed({ if (isAdded) dismissAllowingStateLoss() }, seconds * 1000L)
    }

    companion object {
        private const val TAG = "ZmOpenWhiteboardTipDialog"
        private const val ARG_SECONDS = "seconds"

        fun show(activity: FragmentActivity, seconds: Int) {
            ZmOpenWhiteboardTipDialog().apply { arguments = Bundle().apply { putInt(ARG_SECONDS, seconds) } }
                .show(activity.supportFragmentManager, TAG)
        }
    }
}
