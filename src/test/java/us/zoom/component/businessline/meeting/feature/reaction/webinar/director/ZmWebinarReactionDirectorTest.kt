/*
 * Pushes webinar emoji reaction events straight into every registered conference status listener.
 * It checks that the director emits one item per counted reaction for instance type 1 and nothing
 * for type 2.
 */
package us.zoom.component.businessline.meeting.feature.reaction.webinar.director

import android.app.Application
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ConfInstInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmWebinarReactionDirectorTest {
    /**
     * Calls every listener in the registry, the director's among them, as the engine would.
     */
    private fun engineSends(type: Int, emojis: Array<String?>, counts: IntArray) =
        ZmMeetingSDKMgr.sinkRegistry().confStatusListeners().forEach {
            // The last array is zeros of the same length as emojis.
            it.OnEmojiReactionReceivedInWebinar(ConfInstInfo(type), emojis, counts, IntArray(emojis.size))
        }

    @Test
    fun theMainMeetingsReactionsComeOutOncePerCountAndOthersAreIgnored() = runBlocking {
        val director = ZmWebinarReactionDirector()
        director.startObserving()
        engineSends(2, arrayOf("ignored"), intArrayOf(5))
        // clap with a count of 2 and heart with a count of 1 expand to three items.
        engineSends(1, arrayOf("clap", "heart"), intArrayOf(2, 1))
        // take(3) completes after three emissions, and withTimeout fails the test after five
        // seconds if fewer arrive, for instance if type 2 had been let through in place of one.
        val received = withTimeout(5000) { director.emojiReceiveFlow.asFlow().take(3).toList() }
        // Sorting makes the check independent of emission order.
        assertEquals(listOf("clap", "clap", "heart"), received.map { it.code.orEmpty() }.sorted())
        director.stopObserving()
    }
}
