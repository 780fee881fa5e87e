/*
 * Checks that an open meeting screen posts CustomEvent.DisplayRotation through the event bus only
 * after the display's rotation has stopped changing. The observer collects the posted rotations in
 * a MainScope, and the test sets rotations on the shadow display and moves the main looper clock
 * forward. From the timings: 90 then 270 changed 50 ms apart give nothing 50 ms after the last
 * change, and give 270 by 110 ms after it. A second pair that ends back at 270 posts nothing more.
 */
package us.zoom.component.businessline.meeting.business.handler

import android.app.Application
import android.os.Looper
import android.view.Surface
import java.time.Duration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplay
import testsupport.ComposeDispatch
import testsupport.openMeetingScreen
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CustomEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmDisplayRotationBizHandlerTest {
    /**
     * Runs before each test, so the test starts from a reset ComposeDispatch.
     */
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun theMeetingScreenPostsEachNewRotationOfTheDisplayOnceItSettles() {
        val screen = openMeetingScreen()
        val looper = shadowOf(Looper.getMainLooper())
        val scope = MainScope()
        val rotations = mutableListOf<Int>()
        // Only DisplayRotation events are kept; other custom events are ignored.
        ApiProvider.getEventBus().observeCustomEvents(scope) { if (it is CustomEvent.DisplayRotation) rotations += it.rotation }
        looper.idle()
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())

        display.setRotation(Surface.ROTATION_90)
        looper.idleFor(Duration.ofMillis(50))
        display.setRotation(Surface.ROTATION_270)
        looper.idleFor(Duration.ofMillis(50))
        // 50 ms after the last change, nothing has been posted yet.
        assertEquals(emptyList<Int>(), rotations)
        looper.idleFor(Duration.ofMillis(60))
        // By 110 ms after the change to 270, only the final rotation has been posted, not the 90
        // in between.
        assertEquals(listOf(Surface.ROTATION_270), rotations)
        // Turns that settle where they started post nothing.
        display.setRotation(Surface.ROTATION_90)
        looper.idleFor(Duration.ofMillis(50))
        display.setRotation(Surface.ROTATION_270)
        looper.idleFor(Duration.ofMillis(200))
        // After 200 ms the display has settled at 270 again, the rotation already posted, so the
        // list is unchanged.
        assertEquals(listOf(Surface.ROTATION_270), rotations)

        // Stops the observer, closes the screen and lets the remaining main looper work run.
        scope.cancel()
        screen.close()
        looper.idle()
    }
}
