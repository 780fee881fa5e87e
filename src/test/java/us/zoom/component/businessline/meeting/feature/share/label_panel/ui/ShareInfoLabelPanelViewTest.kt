/*
 * A Robolectric test attaches ShareInfoLabelPanelView to a test activity and drives it through the
 * shared UI state holder. The paused label shows and hides with the paused text, the title shows
 * the shared-user text, and the title's bottom margin equals the toolbar height from the installed
 * Api. The Api and the state live on a static holder, so the test clears both at the end.
 */
package us.zoom.component.businessline.meeting.feature.share.label_panel.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.ShareUiHolder
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ShareInfoLabelPanelViewTest {

    @Test
    fun labelsFollowTheShareStateAndTheTitleSitsAboveTheToolbar() {
        // The activity hosts a plain Fragment, which only gives the panel a running window to
        // attach to.
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        // The Api is installed before the panel is created and attached, so anything the panel
        // reads while attaching sees sharing on and a height of 48.
        ShareUiHolder.api = object : ShareUiHolder.Api {
            override fun toolbarHeight() = 48
            override fun isSharing() = true
        }
        val panel = ShareInfoLabelPanelView(activity)
        activity.findViewById<FrameLayout>(android.R.id.content).addView(panel)
        // Idling the looper after addView lets the panel start observing the state before the
        // first check.
        shadowOf(Looper.getMainLooper()).idle()

        val paused = panel.findViewById<TextView>(R.id.txtMsgPauseShare)
        val title = panel.findViewById<TextView>(R.id.txtSharingTitle)
        // With no paused text set, the paused label starts hidden.
        assertEquals(View.GONE, paused.visibility)

        ShareUiHolder.uiState.updatePausedInfo("Alice paused sharing")
        ShareUiHolder.uiState.updateSharedUserInfo("Alice's screen")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, paused.visibility)
        assertEquals("Alice paused sharing", paused.text.toString())
        assertEquals("Alice's screen", title.text.toString())
        // The toolbar height of 48 comes out unchanged as the title's bottom margin.
        assertEquals(48, (title.layoutParams as android.view.ViewGroup.MarginLayoutParams).bottomMargin)

        // Setting the paused text back to null hides the label again.
        ShareUiHolder.uiState.updatePausedInfo(null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, paused.visibility)
        ShareUiHolder.uiState.updateSharedUserInfo(null)
        // The shared-user text and the Api are cleared, so later tests do not inherit them.
        ShareUiHolder.api = null
    }
}
