// Stands in for a missing part of the meeting SDK: what the regulated-user disclaimer's buttons do. Staying closes it
// and tells the other AI Companion disclaimers to close; leaving closes the meeting screen; asking the host is the engine's.
package us.zoom.proguard

import androidx.fragment.app.DialogFragment
import us.zoom.aicplus.conf.viewmodel.AicPlusDisclaimerViewModel

object RegulatedUserDialogController {
    @JvmStatic fun dismissAndNotify(dialog: DialogFragment, tag: String) {
        ZmLog.i(tag, "stay in the meeting")
        dialog.activity?.let {
            ViewModelFactoryHolder.getInstance().getViewModel(it, AicPlusDisclaimerViewModel::class.java).closeAllAicPlusCustomizedDisclaimer()
        }
        dialog.dismissAllowingStateLoss()
    }

    @JvmStatic fun leaveMeeting(dialog: DialogFragment, tag: String) {
        ZmLog.i(tag, "leave the meeting")
        val activity = dialog.activity
        dialog.dismissAllowingStateLoss()
        activity?.finish()
    }

    @JvmStatic fun askHost() {
        ZmLog.i("RegulatedUserDialogController", "askHost: no meeting engine")
    }
}
