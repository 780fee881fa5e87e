// Stands in for a missing part of the meeting SDK: the phone contacts who use the app; without the engine's contact matching it lists none.
package us.zoom.zimmsg.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import us.zoom.proguard.TextScreenFragment
import us.zoom.videomeetings.R

class MMPhoneContactsInZoomFragment : TextScreenFragment(R.string.zm_mm_lbl_phone_contacts_79032) {
    companion object {
        @JvmStatic
        fun showAsActivity(fragment: Fragment, requestCode: Int) =
            SimpleActivity.show(fragment, MMPhoneContactsInZoomFragment::class.java.name, Bundle(), requestCode)
    }
}
