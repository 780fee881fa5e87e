// Stands in for a missing part of the meeting SDK: the question asked before a file from an untrusted source is downloaded; "Download" hands the file id back as a fragment result.
package us.zoom.zmsg.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import us.zoom.proguard.IChatOption
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.INavContext
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

abstract class DownLoadFileUnTrustDialog : ZMDialogFragment() {
    abstract fun getMessengerInst(): IMessengerInst
    abstract fun getNavContext(): INavContext
    abstract fun getChatOption(): IChatOption

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fileName = arguments?.getString(ARG_FILE_NAME).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.zm_download_untrusted_file_message_h2021, fileName))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.zm_download_untrusted_file_download_h2021) { _, _ ->
                parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(ARG_FILE_NAME to fileName))
            }
            .create()
    }

    companion object {
        const val ARG_FILE_NAME = "file_name"
        const val REQUEST_KEY = "download_untrusted_file"
    }
}
