// Stands in for a missing part of the meeting SDK: the password reset screen (see login/AccountServiceNoticeActivity).
package com.belrozo.videobox

import android.content.Context
import com.belrozo.videobox.login.AccountServiceNoticeActivity
import us.zoom.videomeetings.R

class ForgetPasswordActivity : AccountServiceNoticeActivity(R.string.zm_signin_reset_unavailable_hH) {
    companion object {
        @JvmStatic
        fun show(context: Context, account: String?, snsType: Int, countryCode: String?) = start(context, ForgetPasswordActivity::class.java, account)
    }
}
