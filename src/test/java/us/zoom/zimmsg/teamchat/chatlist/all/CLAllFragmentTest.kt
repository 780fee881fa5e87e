package us.zoom.zimmsg.teamchat.chatlist.all

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CLAllFragmentTest {

    // Without the engine's messenger the load finds no session, so the tab shows its empty state.
    @Test
    fun allChatsTabLoadsAndShowsItsEmptyState() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, CLAllFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, activity.findViewById<View>(R.id.chatsListView).visibility)
        assertEquals("No chats yet", activity.findViewById<TextView>(R.id.tvTips).text.toString())
        assertTrue(activity.findViewById<View>(R.id.tvReact).isShown)
    }
}
