/*
 * Tests that ChatInfoObserver hands ChatInfoViewModel states to its consumer only while the owner
 * is at least started. The test drives a hand-made LifecycleRegistry. A state set while the owner
 * is only created is held back and then delivered once the owner is started. A later state follows
 * it, so the consumer sees "s1" and then "s2".
 */
package us.zoom.zimmsg.chats

import android.app.Application
import android.os.Looper
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.ChatInfoState
import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoObserver
import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoViewModel

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ChatInfoObserverTest {

    @Test
    fun chatInfoStatesReachTheScreenOnlyWhileStarted() {
        // A minimal owner whose registry the test moves from state to state by hand.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val model = ChatInfoViewModel()
        val seen = mutableListOf<String?>()
        // The consumer records only each state's session id.
        ChatInfoObserver.observe(owner, model, Consumer { seen.add(it.sessionId) })
        owner.registry.currentState = Lifecycle.State.CREATED
        model.setState(ChatInfoState("s1"))
        // Idling the looper runs any pending delivery; with the owner only created, nothing is
        // expected to arrive.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String?>(), seen)
        owner.registry.currentState = Lifecycle.State.STARTED
        // Moving to STARTED is expected to deliver the state held back while created.
        shadowOf(Looper.getMainLooper()).idle()
        model.setState(ChatInfoState("s2"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("s1", "s2"), seen)
    }
}
