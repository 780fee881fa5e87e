// Stands in for a missing part of the meeting SDK: the one-time passcode step of a sign-in (see AccountServiceNoticeActivity).
package com.belrozo.videobox.login

import android.content.Context
import us.zoom.videomeetings.R

class ZmOTPLoginActivity : AccountServiceNoticeActivity(R.string.zm_signin_otp_unavailable_hH) {
    companion object {
        @JvmStatic
        fun show(context: Context, account: String?) = start(context, ZmOTPLoginActivity::class.java, account)
    }
}
