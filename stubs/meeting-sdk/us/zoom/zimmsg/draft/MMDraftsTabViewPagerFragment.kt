// Stands in for a missing part of the meeting SDK: the Drafts and Scheduled screen, opened at the scheduled tab when asked.
package us.zoom.zimmsg.draft

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.TextScreenFragment
import us.zoom.videomeetings.R

class MMDraftsTabViewPagerFragment : TextScreenFragment(R.string.zm_mm_tab_drafts) {
    companion object {
        const val ARG_SCHEDULE_TAB = "schedule_tab"

        @JvmStatic
        fun show(activity: Activity?, fragmentManager: FragmentManager?, scheduleTab: Boolean) {
            activity ?: return
            SimpleActivity.show(activity, MMDraftsTabViewPagerFragment::class.java.name, Bundle().apply { putBoolean(ARG_SCHEDULE_TAB, scheduleTab) }, 0)
        }
    }
}
