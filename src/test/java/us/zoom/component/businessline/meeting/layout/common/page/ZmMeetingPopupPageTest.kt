/*
 * A Robolectric test opens the meeting screen at a fixed 800 by 1280 dp size and posts
 * speaking-language popup events on the app event bus. It counts compose popup windows to check
 * that a show adds one popup and a dismiss removes it, and that the layout navigator's route names
 * the popup while it is shown.
 */
package us.zoom.component.businessline.meeting.layout.common.page

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import testsupport.ComposeWindows
import testsupport.openMeetingScreen
import us.zoom.component.businessline.meeting.events.ZmMeetingPopupEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingPopupEvent.Action
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class ZmMeetingPopupPageTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun theSpeakingLanguagePopupEventShowsThePopupOverTheMeetingUntilItIsDismissed() {
        val screen = openMeetingScreen()
        // The first child of the content view's first child is taken as the compose root.
        // measureAndLayoutForTest on it runs a layout pass on demand.
        val root = (screen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        val looper = shadowOf(Looper.getMainLooper())
        // Popups are found among the compose window views by the PopupLayout class name.
        fun popups() = ComposeWindows.windowViews().count { it.javaClass.simpleName == "PopupLayout" }
        // Sent as the status bar's language manager sends it; the popup's size is worked out as the page is laid out
        // (an open popup polls its place every frame, so the looper is run for a bounded while).
        fun post(action: Action) {
            ApiProvider.getEventBus().post(ApiProvider.mainScope(), ZmMeetingPopupEvent.SpeakingLanguagePopup(action))
            // Two rounds of settling and layout, then a final settle, give the popup's size and
            // place time to resolve without running the looper to idle.
            repeat(2) {
                ComposeWindows.settle()
                root.measureAndLayoutForTest()
            }
            ComposeWindows.settle()
        }
        // Counting against the number before the show keeps the check independent of popups the
        // screen already has open.
        val before = popups()

        post(Action.SHOW)
        assertEquals(before + 1, popups())
        assertEquals("SpeakingLanguagePopup", ApiProvider.meetingComponent().layoutComponent().popupRouteNavigator().route.value)

        post(Action.DISMISS)
        assertEquals(before, popups())
        // Closing the screen and idling the looper lets its teardown finish before the next test.
        screen.close()
        looper.idle()
    }
}
