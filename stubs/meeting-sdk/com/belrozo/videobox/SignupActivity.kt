// Stands in for a missing part of the meeting SDK: the account sign-up screen. Creating an account is the SDK's sign-in service, which is absent, so it only says so.
package com.belrozo.videobox

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class SignupActivity : ZMActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (16 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            setPadding(pad, pad, pad, pad)
            setText(R.string.zm_signup_unavailable_h2223)
        })
    }

    companion object {
        const val ARG_BIRTH = "birth"

        @JvmStatic
        fun show(activity: ZMActivity, birth: String?, fromWeb: Boolean, fromSso: Boolean) {
            activity.startActivity(Intent(activity, SignupActivity::class.java).putExtra(ARG_BIRTH, birth))
        }
    }
}
