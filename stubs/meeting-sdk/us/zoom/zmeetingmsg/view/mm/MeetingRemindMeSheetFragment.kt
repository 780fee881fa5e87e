// Stands in for a missing part of the meeting SDK: the sheet where a reminder is set on a meeting chat message.
package us.zoom.zmeetingmsg.view.mm

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class MeetingRemindMeSheetFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(us.zoom.videomeetings.R.string.zm_mm_reminders_me_title_285622).create()

    companion object {
        fun newInstance(sessionId: String, serverTime: Long, option: Int): MeetingRemindMeSheetFragment =
            MeetingRemindMeSheetFragment().apply {
                arguments = Bundle().apply {
                    putString("sessionId", sessionId)
                    putLong("serverTime", serverTime)
                    putInt("option", option)
                }
            }
    }
}
