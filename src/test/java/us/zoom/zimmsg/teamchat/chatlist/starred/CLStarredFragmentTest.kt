/*
 * Follows the OPEN_SCHEDULE_TAB draft event from the starred tab to the screen it starts, then
 * checks that this screen lists a scheduled message. The event goes through the app-wide EventBus,
 * and the recorded intent is replayed in a second host activity. That activity gets an
 * IMScheduleViewModel first, built by a factory over a ZoomMessenger holding one scheduled draft.
 */
package us.zoom.zimmsg.teamchat.chatlist.starred

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.ZMsgProtos
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DraftsRepository
import us.zoom.proguard.EventBus
import us.zoom.proguard.IMessengerInst
import us.zoom.proguard.ScheduledMessageRepository
import us.zoom.proguard.SharedSpacesRepository
import us.zoom.zimmsg.teamchat.drafts.viewmodel.IMScheduleViewModel
import us.zoom.zmsg.eventbus.ZMDraftEvent
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CLStarredFragmentTest {

    @Test
    fun openScheduleTabEventOpensTheDraftsScreenListingTheScheduledMessage() {
        val starred = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, CLStarredFragment::class.java.name)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Posted once the starred page is set up and idle; the started intent is read without
        // draining the looper again.
        EventBus.getInstance().post(ZMDraftEvent(ZMDraftEvent.EventType.OPEN_SCHEDULE_TAB))
        val started = shadowOf(starred.get()).nextStartedActivity
        // The starred page is paused and stopped before the second activity comes up, as when one
        // screen covers another.
        starred.pause().stop()

        // The engine's messenger is absent; the screen's scheduled model is given a draft store holding one message.
        val messenger = ZoomMessenger()
        // One scheduled draft with id m1 in session s1 and scheduled time 100; its draft text is
        // what the list should show.
        messenger.draftMessageMgr!!.updateScheduledMessage(ZMsgProtos.DraftItemInfo.newBuilder()
            .setDraftId("m1").setSessionId("s1").setDraft("Lunch at noon").setScheduledTime(100L).build())
        val inst = object : IMessengerInst() { override fun getZoomMessenger() = messenger }
        val screen = Robolectric.buildActivity(SimpleActivity::class.java, started)
        // Registering the model on the activity before setup means any later lookup of
        // IMScheduleViewModel in the activity's store returns this instance rather than a new one.
        ViewModelProvider(screen.get(), viewModelFactory {
            initializer { IMScheduleViewModel(ScheduledMessageRepository(inst), DraftsRepository(inst), ChatInfoRepository(inst), SharedSpacesRepository(inst)) }
        })[IMScheduleViewModel::class.java]
        screen.setup()
        // Two seconds of looper time lets delayed or posted loading finish before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val list = screen.get().findViewById<ListView>(android.R.id.list)
        // The adapter's items are expected to be the draft texts themselves.
        assertEquals(listOf("Lunch at noon"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
    }
}
