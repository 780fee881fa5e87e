/*
 * Drives the meeting screen under Robolectric through the top bar's Layout menu. One test picks
 * the shared content view and checks the scene, the closed menu page, the present-mode viewer
 * fragment and a stripe render view. The other checks that the control bars stay visible while the
 * menu is open and hide once it has been closed past the hide delay. Both reach the controllers
 * through ApiProvider and tap Compose nodes by their text, so the Compose dispatch is reset before
 * each test. The scene is switched back to Speaker afterwards, because the scene manager comes
 * from a shared provider and ShareViewer would otherwise carry over into the next test.
 */
package us.zoom.component.businessline.meeting.feature.bar.top.menu

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.click
import testsupport.ComposeWindows.descendants
import testsupport.ComposeWindows.settle
import testsupport.openMeetingScreen
import us.zoom.component.businessline.meeting.api.enums.IZmMeetingScene
import us.zoom.component.businessline.meeting.feature.common.video.ZmStripeRenderView
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.present_mode.ui.PurePresentModeViewerFragment
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class LayoutModeMenuTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @After fun backToSpeaker() = ApiProvider.meetingApi().meetingSceneProviders().sceneManager.switchScene(IZmMeetingScene.Speaker)

    /**
     * Runs every task queued on the paused main looper, so posted UI work lands before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theTopBarsLayoutMenuSwitchesToTheShareViewerWithItsStripeAndPresentModeViewer() {
        val screen = openMeetingScreen()
        val meeting = screen.get()
        val topbar = ApiProvider.meetingComponent().layoutRegistry().topbarPageController()

        click("Layout")
        // single() fails on zero or several pages, so the layout menu must be the only page on the
        // top bar.
        assertTrue(topbar.pages.value.single() is LayoutModeMenu)
        click("Shared content view")

        assertEquals(IZmMeetingScene.ShareViewer, ApiProvider.meetingApi().meetingSceneProviders().sceneManager.currentScene())
        // Picking an entry closes the menu and leaves no top-bar page.
        assertTrue(topbar.pages.value.isEmpty())
        assertTrue(meeting.supportFragmentManager.fragments.any { it is PurePresentModeViewerFragment })
        assertTrue(descendants(meeting.window.decorView).any { it is ZmStripeRenderView })
        // Closing the activity and idling lets its teardown tasks run before the @After switches
        // the scene back.
        screen.close()
        idle()
    }

    @Test
    fun theBarsShownAgainStayWhileTheLayoutMenuIsOpenAndHideFiveSecondsAfterItCloses() {
        val screen = openMeetingScreen()
        val layouts = ApiProvider.meetingComponent().layoutRegistry()
        // An open menu's popup polls its place every frame, so the clock is moved on and the due tasks run.
        fun waitSixSeconds() {
            settle()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
            settle()
        }
        // Two taps on the video area hide the bars, then show them again.
        repeat(2) { layouts.rootPageController().onContentClick(); idle() }
        // The first tap hid the bars and the second showed them, so the bars start this check
        // visible.
        assertTrue(layouts.controlPageController().state.value.isVisible)

        click("Layout")
        // Six seconds is past the five-second hide delay, so bars that are still visible prove the
        // open menu holds them.
        waitSixSeconds()
        assertTrue(layouts.controlPageController().state.value.isVisible)
        // Back closes the layout menu, so from here on nothing holds the bars.
        screen.get().onBackPressedDispatcher.onBackPressed()
        waitSixSeconds()
        assertTrue(layouts.topbarPageController().pages.value.isEmpty())
        // The menu page is gone and six seconds have passed since it closed, so the bars have
        // hidden.
        assertFalse(layouts.controlPageController().state.value.isVisible)
        screen.close()
        idle()
    }
}
