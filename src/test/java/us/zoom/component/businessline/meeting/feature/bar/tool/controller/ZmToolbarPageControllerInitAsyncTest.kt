/*
 * Checks that prepare fills the toolbar items once the main looper has idled, including the
 * record, share, interpreter, focus and chat buttons. It also checks that a share-state post
 * rewrites the share button from shareButtonState().
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ToolbarItem
import us.zoom.proguard.ZmShareStateHub

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmToolbarPageControllerInitAsyncTest {
    @Test
    fun preparingRefreshesTheButtonsAndFollowsTheShareState() {
        val controller = ZmToolbarPageController(ApplicationProvider.getApplicationContext())
        controller.prepare()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(controller.toolbarItems.value.keys.containsAll(listOf("btn_record", "btn_share", "btn_ai_interpreter", "btn_focus_mode", "btn_chat")))

        // The share button is first overwritten with a stale item, so the next assertion can only
        // pass if the share-state event replaced it.
        controller.updateButton("btn_share", ToolbarItem("stale"))
        ZmShareStateHub.events().state().post(ShareCommands.ShareOldWhiteBoardCommand)
        shadowOf(Looper.getMainLooper()).idle()
        // After the old-whiteboard share command is handled, the share entry equals what
        // shareButtonState() computes.
        assertEquals(controller.shareButtonState(), controller.toolbarItems.value["btn_share"])
    }
}
