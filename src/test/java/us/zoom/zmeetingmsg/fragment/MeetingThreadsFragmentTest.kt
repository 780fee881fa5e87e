/*
 * Drives the meeting chat screen end to end in Robolectric. The "sessionId" argument is passed
 * through the intent's argument bundle. The test checks the title and the embedded input fragment,
 * then toggles chat mute through the confirm dialog. Last, it opens a message's thread, which
 * starts a new activity hosting the comments fragment with the thread id in its arguments.
 */
package us.zoom.zmeetingmsg.fragment

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import us.zoom.proguard.ChatMuteManager
import us.zoom.proguard.ZmMessageItem
import us.zoom.videomeetings.R
import us.zoom.zmsg.fragment.MMChatInputFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingThreadsFragmentTest {

    @Test
    fun meetingChatShowsItsTitleAndInputTogglesMuteAndOpensAThreadsComments() {
        // The fragment reads its chat session from this argument key.
        val args = Bundle().apply { putString("sessionId", "meeting-chat") }
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, MeetingThreadsFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MeetingThreadsFragment>().single()

        // This title only appears for the "meeting-chat" session passed above.
        assertEquals("Meeting chat", activity.findViewById<TextView>(R.id.txtTitle).text.toString())
        // The input fragment is added as a child of the screen into the actions panel container.
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.panelActions) is MMChatInputFragment)

        // The mute manager is a process-wide singleton, so its state is reset first. The click
        // must then go from unmuted to muted.
        ChatMuteManager.getInstance().isMuted = false
        activity.findViewById<ImageView>(R.id.btnChatMute).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The new mute state reaches the button only after queued main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ChatMuteManager.getInstance().isMuted)
        // The content description names the next action, so once muted it offers to unmute.
        assertEquals("Unmute chat notifications", activity.findViewById<ImageView>(R.id.btnChatMute).contentDescription)

        // The reply item of a message's menu opens its thread on the comments screen.
        val message = ZmMessageItem("meeting-chat", "m1", 5L, "hi").apply { threadId = "t1"; threadTime = 5L }
        // A true return means the fragment handled menu action 6 itself.
        assertTrue(fragment.onMessageMenuAction(6, message))
        // This takes the intent the reply action launched off the shadow's queue of started
        // activities.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MeetingCommentsFragment::class.java.name, opened.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        // The thread id set on the message travels in the argument bundle under "threadId".
        assertEquals("t1", opened.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!.getString("threadId"))
    }
}
