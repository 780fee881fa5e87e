package us.zoom.zimmsg.teamchat.sent

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MMRecentSentMessagesFragmentTest {

    @Test
    fun sentPageClosesWhenNoSignedInMessengerOffersTheList() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, MMRecentSentMessagesFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, bundleOf("show_sub_topbar" to true))).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
