/*
 * Checks how the compose box's panel provider picks and caches state. The input fragment is hosted
 * in an activity, and its provider is asked for a session mode from nothing, from an unchanged
 * mode, and after input is disabled. A panel lookup is also repeated to show that panels are built
 * once and cached.
 */
package us.zoom.zmsg.fragment

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.zmsg.fragment.composebox.InputMode
import us.zoom.zmsg.fragment.composebox.ViewPanel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewPanelFactoryTest {

    @Test
    fun composeBoxBuildsItsPanelsAndFollowsTheSessionMode() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, MMChatInputFragment::class.java.name)
        val activity: FragmentActivity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val input = activity.supportFragmentManager.fragments.filterIsInstance<MMChatInputFragment>().single()
        val panels = input.panelProvider

        // With no earlier mode, a new one is built in the Default input mode.
        val mode = panels.resolveSessionMode(null)!!
        assertEquals(InputMode.Default, mode.mode)
        // When nothing has changed, the same mode object is returned rather than a copy.
        assertSame(mode, panels.resolveSessionMode(mode))
        input.setInputEnabled(false)
        // Disabling input makes the provider return a mode in ChatDisable, replacing the one
        // passed in.
        assertEquals(InputMode.ChatDisable, panels.resolveSessionMode(mode)!!.mode)
        // A panel whose views are missing is built once and kept.
        assertSame(panels.getViewPanel(ViewPanel.Voice), panels.getViewPanel(ViewPanel.Voice))
    }
}
