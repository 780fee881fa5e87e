/*
 * Tests the path from a chat screen to its info screen. ChatNavigator.openChat starts the chat
 * activity from an activity that was never set up. A click on the chat's info button starts the
 * info activity, which must show the session id. A Finish view state posted to the info fragment's
 * ChatInfoViewModel must finish that activity.
 */
package us.zoom.zimmsg.chats.chatinfo.v2

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ChatNavigator
import us.zoom.videomeetings.R
import us.zoom.zimmsg.chats.chatinfo.v2.viewmodel.ChatInfoViewModel
import us.zoom.zimmsg.module.IMModule

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatInfoViewStateCollectorTest {

    @Test
    fun chatScreensInfoButtonOpensTheChatInfoScreenWhichShowsItsSessionAndClosesOnFinish() {
        // This activity is not set up, since it only serves as the starting point whose next
        // started intent is read.
        val list = Robolectric.buildActivity(SimpleActivity::class.java).get()
        ChatNavigator.openChat(IMModule.getInstance(), list, "session-1")
        // The chat is built from the exact intent openChat started, so it gets the session id the
        // navigator put in.
        val chat = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        chat.findViewById<View>(R.id.chat_session_info_button).performClick()
        // The info screen is launched from the intent that the info button started.
        val controller = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(chat).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val info = controller.get().supportFragmentManager.fragments.filterIsInstance<MMChatInfoV2Fragment>().single()
        assertEquals("session-1", controller.get().findViewById<TextView>(R.id.chat_info_session).text.toString())

        // ViewModelProvider on the fragment returns the instance kept in the fragment's store, so
        // the state reaches the same model the screen watches.
        ViewModelProvider(info)[ChatInfoViewModel::class.java].postViewState(ChatInfoViewModel.ViewState.Finish)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
    }
}
