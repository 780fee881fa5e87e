// Stands in for a missing part of the meeting SDK: the confirmation asked before a message goes to an end-to-end encrypted chat where part of it can't be shown; "Send" answers with a fragment result.
package us.zoom.zmsg.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

abstract class E2EMessageConfirmDialog : ZMDialogFragment() {
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getChatOption(): IChatOption

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.zm_e2e_message_confirm_message_h2021)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.zm_e2e_message_confirm_send_h2021) { _, _ ->
                parentFragmentManager.setFragmentResult(REQUEST_KEY, Bundle(arguments ?: Bundle()))
            }
            .create()

    companion object {
        const val REQUEST_KEY = "e2e_message_confirm"
    }
}
