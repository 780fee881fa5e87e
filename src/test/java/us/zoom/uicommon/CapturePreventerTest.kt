/*
 * Checks that the capture preventer installed through DiHolder switches a window's FLAG_SECURE. A
 * stub CaptureApi always reports being in a meeting as an active attendee and reads a mutable
 * field for whether capture is allowed. The test flips that field between start and sync. After
 * each call the main looper is idled before the window flags are read.
 */
package us.zoom.uicommon

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.CaptureApi
import us.zoom.proguard.DiHolder

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class CapturePreventerTest {

    /**
     * The stub reads this field on every call, so changing it affects the next sync.
     */
    private var captureAllowed = false

    private val api = object : CaptureApi {
        override fun isInConf() = true
        override fun isActiveAttendee() = true
        override fun isCaptureAllowed() = captureAllowed
    }

    /**
     * Releases the holder after each test so that this test's preventer does not carry over into
     * later tests.
     */
    @After
    fun release() = DiHolder.instance.release()

    @Test
    fun screenIsSecureOnlyWhileCaptureIsNotAllowed() {
        DiHolder.instance.release()  // a meeting joined by an earlier test leaves its own preventer
        // The lambda supplies the stub API to the holder.
        DiHolder.instance.initialize { api }
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // Infix and binds tighter than !=, so this evaluates (flags and FLAG_SECURE) != 0 and
        // checks only that one bit.
        fun secure() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

        DiHolder.instance.di.startCapturePreventer()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, secure())

        captureAllowed = true
        // sync reads isCaptureAllowed again; now that it returns true, the secure flag is expected
        // to be cleared.
        DiHolder.instance.di.syncCapturePreventer()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, secure())
    }
}
