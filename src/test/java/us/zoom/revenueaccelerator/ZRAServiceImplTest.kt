/*
 * Checks that ServiceLocator resolves IZRAService to ZRAServiceImpl, and that jumping to a URL
 * starts a new SimpleActivity from the activity in front. The test builds a host activity that
 * holds a plain Fragment and calls the service. It then builds the started intent into an activity
 * and reads the TextView shown by that activity's single fragment.
 */
package us.zoom.revenueaccelerator

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.module.api.zra.IZRAService
import us.zoom.proguard.ServiceLocator

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZRAServiceImplTest {

    @Test
    fun routedServiceOpensTheLinkInTheScreenHost() {
        // !! fails the test if no implementation is registered for the interface.
        val service = ServiceLocator.get(IZRAService::class.java)!!
        assertTrue(service is ZRAServiceImpl)

        val host = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val front = Robolectric.buildActivity(SimpleActivity::class.java, host).setup().get()
        // The call is given no context or activity, yet the start is expected to be recorded on
        // front, the activity built just before it.
        service.jumpToZRAFragmentWithUrl("https://example.com/deal/7")

        val next = shadowOf(front).nextStartedActivity
        val page = Robolectric.buildActivity(SimpleActivity::class.java, next).setup().get()
        // Idling lets the new activity's fragment create its view before that view is read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = page.supportFragmentManager.fragments.single().requireView() as TextView
        // The fragment's root view is expected to be a TextView that shows a fixed prefix followed
        // by the URL.
        assertEquals("Revenue Accelerator: https://example.com/deal/7", view.text.toString())
    }
}
