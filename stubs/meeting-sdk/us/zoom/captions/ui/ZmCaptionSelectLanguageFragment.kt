// Stands in for a missing part of the meeting SDK: the caption language picker; the languages are the meeting engine's, so it lists none here.
package us.zoom.captions.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import us.zoom.uicommon.fragment.ZMFragment

class ZmCaptionSelectLanguageFragment : ZMFragment() {
    companion object {
        // type says which language is picked (speaking, translation, ...).
        @JvmStatic
        fun show(activity: FragmentActivity, type: Int, fromMeetingSettings: Boolean) {
            val args = Bundle().apply {
                putInt("type", type)
                putBoolean("fromMeetingSettings", fromMeetingSettings)
            }
            SimpleActivity.show(activity, ZmCaptionSelectLanguageFragment::class.java.name, args, -1)
        }
    }
}
