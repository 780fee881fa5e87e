// Stands in for a missing part of the meeting SDK: the directory search for a contact to add; without the engine's directory it finds nobody.
package us.zoom.zimmsg.contacts

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.TextScreenFragment
import us.zoom.videomeetings.R

class MMAddBuddySearchFragment : TextScreenFragment(R.string.zm_mm_lbl_search_directory_79032) {
    companion object {
        @JvmStatic
        fun showAsActivity(fragment: Fragment) =
            SimpleActivity.show(fragment, MMAddBuddySearchFragment::class.java.name, Bundle(), 0)
    }
}
