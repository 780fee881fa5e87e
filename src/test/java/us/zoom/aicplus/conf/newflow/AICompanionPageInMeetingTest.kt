package us.zoom.aicplus.conf.newflow

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.settle
import us.zoom.aicplus.conf.viewmodel.AicPlusUniversalUiViewModel
import us.zoom.component.businessline.meeting.ZmMainMeetingActivity
import us.zoom.component.businessline.meeting.feature.capture.preventer.CapturePreventerInitializer
import us.zoom.proguard.AiSettingsRouter
import us.zoom.proguard.ViewModelFactoryHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class AICompanionPageInMeetingTest {
    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @Test
    fun theMeetingScreenOpensAndClosesTheAICompanionPageAsItsViewModelAsks() {
        // The meeting's start runs the capture preventer that the meeting screen enrolls in.
        CapturePreventerInitializer.initialize(false)
        val screen = Robolectric.buildActivity(ZmMainMeetingActivity::class.java).setup()
        val meeting = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = ViewModelFactoryHolder.getInstance().getViewModel(meeting, AicPlusUniversalUiViewModel::class.java)
        val front = AiSettingsRouter.getTopActivity()

        viewModel.showOrHideAicPlusPage(true)
        settle()
        assertTrue(AICompanionBottomSheet.isShowing(front))

        viewModel.showOrHideAicPlusPage(false)
        settle()
        assertFalse(AICompanionBottomSheet.isShowing(front))
        screen.close()
        settle()
    }
}
