/*
 * Opens the meeting screen, picks Phone from the top bar's Audio menu, and checks that output item
 * 1 becomes the only selected item and that the menu page closes.
 */
package us.zoom.component.businessline.meeting.feature.bar.top.menu.audio

import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.ComposeDispatch
import testsupport.ComposeWindows.click
import testsupport.openMeetingScreen
import us.zoom.proguard.ApiProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h1280dp")
class AudioOutputMenuTest {
    /**
     * The output state is read once through ApiProvider and shared with teardown, which selects
     * item 0 again so the next test starts from that output.
     */
    private val output = ApiProvider.audioOutputDataSource.audioController.outputState

    @Before fun resetComposeDispatch() = ComposeDispatch.reset()

    @After fun backToSpeaker() = output.select(0)

    @Test
    fun theTopBarsAudioMenuSelectsTheChosenOutputAndCloses() {
        val meeting = openMeetingScreen()
        val topbar = ApiProvider.meetingComponent().layoutRegistry().topbarPageController()

        click("Audio")
        // The audio menu must be the single page on the top bar before an entry is picked.
        assertTrue(topbar.pages.value.single() is AudioOutputMenu)
        click("Phone")

        // single fails unless exactly one item is selected, and !! fails if the state has no item
        // list.
        assertEquals(1, output.items!!.single { it.isSelected }.id)
        assertTrue(topbar.pages.value.isEmpty())
        meeting.close()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
