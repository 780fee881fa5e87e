// Stands in for a missing part of the meeting SDK: the sheet that welcomes the user to a channel opened from a share link.
package us.zoom.zimmsg.view.mm

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class IMWelcomeToZoomShareLinkFragment : ZMDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ZMAlertDialogs.AlertDialogBuilder(requireContext())
            .setTitle(R.string.zm_mm_lbl_share_link_welcome_79032)
            .setPositiveButton(R.string.zm_btn_ok, null)
            .create()

    companion object {
        const val ARG_SESSION_ID = "sessionId"
        const val ARG_MESSAGE_ID = "messageId"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, sessionId: String?, messageId: String?, groupInfo: IMProtos.PrevewGroupInfo) {
            IMWelcomeToZoomShareLinkFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SESSION_ID, sessionId)
                    putString(ARG_MESSAGE_ID, messageId)
                }
            }.show(fragmentManager, IMWelcomeToZoomShareLinkFragment::class.java.name)
        }
    }
}
