// Stands in for a missing part of the meeting SDK: the workspace (domain) chooser. The workspaces come from the
// account service, which is absent, so it lists none and says so.
package com.belrozo.videobox.login

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

class ZmDomainsFragment : ZMDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ZMAlertDialogs.AlertDialogBuilder(requireContext())
            .setMessage(R.string.zm_signin_no_workspace_hH)
            .setPositiveButton(R.string.zm_btn_ok, null)
            .create()

    companion object {
        private const val TAG = "ZmDomainsFragment"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, fromSignIn: Boolean) {
            if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
                ZmDomainsFragment().show(fragmentManager, TAG)
            }
        }
    }
}
