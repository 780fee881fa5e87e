// Stands in for a missing part of the meeting SDK: the phone form of the user-type picker, placed in its activity.
package com.belrozo.videobox.fragment.schedule

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.CmcUserTypeActivity

class ZmCmcUserTypePickerFragment : ZmBaseCmcUserTypePickerFragment() {
    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, isRepeatedMeeting: Boolean, cmcUserType: Int, userId: String?) {
            val fragment = ZmCmcUserTypePickerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(CmcUserTypeActivity.ARG_IS_REPEATED_MEETING, isRepeatedMeeting)
                    putInt(CmcUserTypeActivity.ARG_SELECT_CMC_USER_TYPE, cmcUserType)
                    putString("arg_user_id", userId)
                }
            }
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, ZmBaseCmcUserTypePickerFragment::class.java.name)
                .commit()
        }
    }
}
