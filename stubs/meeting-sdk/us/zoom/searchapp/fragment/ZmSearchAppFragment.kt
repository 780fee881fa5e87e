// Stands in for a missing part of the meeting SDK: the search screen, which searches the messenger engine's data; with no engine it opens on an empty result.
package us.zoom.searchapp.fragment

import android.app.Activity
import android.os.Bundle
import com.belrozo.videobox.SimpleActivity
import us.zoom.searchapp.TabSource
import us.zoom.uicommon.fragment.ZMFragment

class ZmSearchAppFragment : ZMFragment() {
    companion object {
        @JvmStatic
        fun showAsActivity(activity: Activity?, mainTab: TabSource.MainTab, subTab: TabSource.SubTab) {
            activity ?: return
            val args = Bundle().apply {
                putString("main_tab", mainTab.name)
                putString("sub_tab", subTab.name)
            }
            SimpleActivity.show(activity, ZmSearchAppFragment::class.java.name, args, -1)
        }
    }
}
