// Stands in for a missing part of the meeting SDK: tells that contacts can't be matched without the contacts permission.
package us.zoom.zimmsg.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class ContactsPermissionFailedDialog : ZMDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ZMAlertDialogs.AlertDialogBuilder(requireContext())
            .setMessage(R.string.zm_msg_contacts_permission_denied_79032)
            .setPositiveButton(R.string.zm_btn_ok, null)
            .create()

    companion object {
        @JvmStatic
        fun show(fragmentManager: FragmentManager) =
            ContactsPermissionFailedDialog().show(fragmentManager, ContactsPermissionFailedDialog::class.java.name)
    }
}
