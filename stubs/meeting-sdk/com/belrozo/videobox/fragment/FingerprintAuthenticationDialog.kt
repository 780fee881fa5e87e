// Stands in for a missing part of the meeting SDK: asks for a fingerprint on the device's sensor and, once it
// matches, hands the sign-in on to the account entry (LoginViewFragment) of the same screen.
package com.belrozo.videobox.fragment

import android.app.Dialog
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.CancellationSignal
import com.belrozo.videobox.login.fragment.LoginViewFragment
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMDialogFragment
import us.zoom.videomeetings.R

@Suppress("DEPRECATION")
class FingerprintAuthenticationDialog : ZMDialogFragment() {
    private var cancel: CancellationSignal? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ZMAlertDialogs.AlertDialogBuilder(requireContext())
            .setMessage(R.string.zm_signin_fingerprint_prompt_hH)
            .setPositiveButton(R.string.zm_btn_cancel, null)
            .create()

    override fun onStart() {
        super.onStart()
        val manager = requireContext().getSystemService(FingerprintManager::class.java) ?: return
        cancel = CancellationSignal().also {
            manager.authenticate(null, it, 0, object : FingerprintManager.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
                    activity?.supportFragmentManager?.fragments?.filterIsInstance<LoginViewFragment>()
                        ?.firstOrNull()?.onFingerprintAuthSucceeded()
                    dismissAllowingStateLoss()
                }
            }, null)
        }
    }

    override fun onStop() {
        cancel?.cancel()
        cancel = null
        super.onStop()
    }

    companion object {
        private const val TAG = "FingerprintAuthenticationDialog"

        @JvmStatic
        fun show(activity: ZMActivity, fromSignIn: Boolean) {
            val fm = activity.supportFragmentManager
            if (fm.findFragmentByTag(TAG) == null && !fm.isStateSaved) FingerprintAuthenticationDialog().show(fm, TAG)
        }
    }
}
