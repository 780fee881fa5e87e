/*
 * Checks two helpers of the meeting comments screen. The screen is hosted in a Robolectric
 * activity by naming the fragment class in the launch intent. The test then finds the single
 * fragment of that class and calls its phone-number menu builder and its reply filter directly.
 */
package us.zoom.zmeetingmsg.fragment

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ZmMessageItem

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingCommentsFragmentTest {

    /**
     * Builds a reply in session "s1" with the given id, where only the visibility flag differs
     * between calls.
     */
    private fun message(id: String, visible: Boolean) =
        ZmMessageItem("s1", id, 1L, "hi").apply { visibleInMeeting = visible }

    @Test
    fun commentsScreenBuildsItsPhoneMenuAndKeepsOnlyMeetingVisibleReplies() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, MeetingCommentsFragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MeetingCommentsFragment>().single()

        // Each menu entry pairs a label with an action code, and the list order is not the order
        // of the codes: Call is 1, Send message is 3 and Copy is 2.
        val menu = fragment.buildPhoneNumberMenu(activity, "+15550100")
        assertEquals(listOf("Call" to 1, "Send message" to 3, "Copy" to 2), menu.map { it.label to it.action })

        val anchor = message("anchor", true)
        // The hidden reply "a" and the null entry are both dropped, so only "b" survives.
        assertEquals(listOf("b"), fragment.filterMeetingMessages(listOf(message("a", false), null, message("b", true)), anchor).map { it.messageId })
        // When every reply is filtered out, the result holds just the anchor message.
        assertEquals(listOf("anchor"), fragment.filterMeetingMessages(listOf(message("a", false)), anchor).map { it.messageId })
    }
}
