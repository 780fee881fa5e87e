// Stands in for a missing part of the meeting SDK: switching to another saved account. The saved accounts and the
// switch are the account service's, which is absent: the screen says so and offers to retry (SwitchAccountRetryDialog).
package com.belrozo.videobox

import android.content.Intent
import android.os.Bundle
import com.belrozo.videobox.fragment.SwitchAccountRetryDialog
import com.belrozo.videobox.login.AccountServiceNoticeActivity
import us.zoom.proguard.ActivityLauncher
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class SwitchAccountActivity : AccountServiceNoticeActivity(R.string.zm_signin_switch_unavailable_hH) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getIntExtra(ARG_TITLE, 0).takeIf { it != 0 }?.let { setTitle(it) }
        if (savedInstanceState == null) switchAccount()
    }

    private fun switchAccount() {
        SwitchAccountRetryDialog.show(this) { switchAccount() }
    }

    companion object {
        private const val ARG_TITLE = "title"

        @JvmStatic
        fun show(activity: ZMActivity, titleRes: Int, fromSetting: Boolean, requestCode: Int) {
            val intent = Intent(activity, SwitchAccountActivity::class.java).putExtra(ARG_TITLE, titleRes)
            ActivityLauncher.startActivityForResult(activity, intent, requestCode)
        }
    }
}
