/*
 * Opens the meeting screen on an 800 by 1280 dp configuration. It checks that
 * showOrHideAicPlusPage on AicPlusUniversalUiViewModel shows AICompanionBottomSheet over the front
 * activity when passed true and removes it when passed false. settle is called after each request
 * so the sheet is checked only once pending work has run.
 */
package us.zoom.aicplus.conf.newflow

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.settle
import us.zoom.aicplus.conf.viewmodel.AicPlusUniversalUiViewModel
import testsupport.openMeetingScreen
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.ViewModelFactoryHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class AICompanionPageInMeetingTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun theMeetingScreenOpensAndClosesTheAICompanionPageAsItsViewModelAsks() {
        val screen = openMeetingScreen()
        val meeting = screen.get()
        val viewModel = ViewModelFactoryHolder.getInstance().getViewModel(meeting, AicPlusUniversalUiViewModel::class.java)
        // The top activity is read once and used for both checks, so the sheet is expected to
        // appear on and leave that same activity.
        val front = AiSettingsRouter.getTopActivity()

        viewModel.showOrHideAicPlusPage(true)
        settle()
        assertTrue(AICompanionBottomSheet.isShowing(front))

        viewModel.showOrHideAicPlusPage(false)
        settle()
        assertFalse(AICompanionBottomSheet.isShowing(front))
        // Closes the meeting screen and settles so that its teardown runs inside this test.
        screen.close()
        settle()
    }
}
