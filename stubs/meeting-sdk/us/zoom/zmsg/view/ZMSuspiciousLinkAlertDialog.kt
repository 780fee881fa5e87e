// Stands in for a missing part of the meeting SDK: the warning shown before a chat link that looks unsafe is opened; "Open" opens it in the browser.
package us.zoom.zmsg.view

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

abstract class ZMSuspiciousLinkAlertDialog : ZMDialogFragment() {
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getChatOption(): IChatOption

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val link = arguments?.getString(ARG_LINK).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.zm_suspicious_link_title_h2021)
            .setMessage(getString(R.string.zm_suspicious_link_message_h2021, link))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.zm_suspicious_link_open_h2021) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
            .create()
    }

    companion object {
        const val ARG_LINK = "link"
    }
}
