// Stands in for a missing part of the meeting SDK: tells the user that a permission was refused and where to grant it.
package us.zoom.uicommon.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class PermissionUnableAccessDialog : ZMDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: return createEmptyDialog()
        return ZMAlertDialogs.AlertDialogBuilder(activity)
            .setTitle(R.string.zm_permission_unable_title_h16)
            .setMessage(R.string.zm_permission_unable_message_h16)
            .setPositiveButton(R.string.zm_permission_unable_settings_h16) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        const val TAG = "PermissionUnableAccessDialog"

        fun show(fragmentManager: FragmentManager?, permission: String) {
            val fm = fragmentManager ?: return
            if (fm.findFragmentByTag(TAG) != null) return
            PermissionUnableAccessDialog().apply {
                arguments = Bundle().apply { putString("permission", permission) }
            }.show(fm, TAG)
        }
    }
}
