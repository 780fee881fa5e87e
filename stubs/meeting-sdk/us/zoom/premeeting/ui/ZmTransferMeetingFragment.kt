// Stands in for a missing part of the meeting SDK: the sheet of meetings on other devices that can be moved to this one.
package us.zoom.premeeting.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import us.zoom.proguard.BillingManager
import us.zoom.videomeetings.R

class ZmTransferMeetingFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val count = BillingManager.getMeetingListRepository().getTransferMeetingList().size
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.zm_transfer_meeting_title)
            .setMessage(resources.getQuantityString(R.plurals.zm_transfer_meeting_count, count, count))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val TAG = "ZmTransferMeetingFragment"

        // Shown over the activity the context belongs to; other contexts have no screen to show it on.
        fun show(context: Context) {
            val activity = context as? FragmentActivity ?: return
            ZmTransferMeetingFragment().show(activity.supportFragmentManager, TAG)
        }
    }
}
