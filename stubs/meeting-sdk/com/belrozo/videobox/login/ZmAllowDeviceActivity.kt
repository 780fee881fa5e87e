// Stands in for a missing part of the meeting SDK: the step that asks a signed-in device to allow this one (see AccountServiceNoticeActivity).
package com.belrozo.videobox.login

import android.content.Context
import us.zoom.videomeetings.R

class ZmAllowDeviceActivity : AccountServiceNoticeActivity(R.string.zm_signin_allow_device_unavailable_hH) {
    companion object {
        @JvmStatic
        fun show(context: Context, account: String?) = start(context, ZmAllowDeviceActivity::class.java, account)
    }
}
