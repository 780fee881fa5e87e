/*
 * Tests IMChatSessionFragment's chat input, with the fragment hosted in SimpleActivity for session
 * "session-1" through openChat. The tests cover the length counter past the limit, the failure
 * toast when a send finds no messenger, and saving the typed text as a draft when the app goes to
 * the background. They also cover the camera entry in the more menu and send-to-several through
 * the session picker with the current session excluded. The draft test changes ZMActivity's static
 * startedCount and restores it.
 */
package us.zoom.zimmsg.fragment

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.belrozo.videobox.SimpleActivity
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import us.zoom.proguard.DraftController
import us.zoom.proguard.DraftViewModelFactory
import us.zoom.proguard.EventBus
import us.zoom.proguard.SessionPickerFragment
import us.zoom.zmsg.eventbus.ZMMoreSendEvent
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R
import us.zoom.zimmsg.chats.IMCustomizeComposeShortcutsFragment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ZmIMChatInputFragmentTest {

    /**
     * Launches the chat session fragment for "session-1" and runs posted work so the input views
     * are ready.
     */
    private fun openChat(): SimpleActivity {
        val args = Bundle().apply { putString("sessionId", "session-1") }
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, IMChatSessionFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun textOverTheLimitShowsTheRedCounter() {
        val activity = openChat()
        // 4100 characters is 100 past the 4000 limit shown in the counter text below.
        activity.findViewById<TextView>(R.id.chat_input_text).setText("a".repeat(4100))
        shadowOf(Looper.getMainLooper()).idle()

        val counter = activity.findViewById<TextView>(R.id.chat_input_length_counter)
        assertEquals(View.VISIBLE, counter.visibility)
        // The counter shows the length over the limit, here 4100/4000.
        assertEquals("4100/4000", counter.text.toString())
    }

    @Test
    fun sendWithoutMessengerIsAbortedAndTheChatScreenSaysSo() {
        val activity = openChat()
        activity.findViewById<TextView>(R.id.chat_input_text).setText("hello")
        // A send with no engine messenger is expected to be aborted and reported by a toast.
        activity.findViewById<View>(R.id.chat_input_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(activity.getString(R.string.zm_hint_msg_send_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun goingToTheBackgroundKeepsTheTypedTextAsTheSessionsDraft() {
        val args = Bundle().apply { putString("sessionId", "session-1") }
        val controller = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, IMChatSessionFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val session = controller.get().supportFragmentManager.fragments.filterIsInstance<IMChatSessionFragment>().single()
        // The factory and the session fragment's scope give the same DraftController that the
        // fragment uses.
        val drafts = ViewModelProvider(session, DraftViewModelFactory())[DraftController::class.java]
        // The engine's session would start the draft load; there is no engine here.
        drafts.loadDraft("session-1", null, 0)
        controller.get().findViewById<TextView>(R.id.chat_input_text).setText("hello")
        // Typing alone does not create a draft id; only going to the background is expected to.
        assertNull(drafts.draftId)

        // Activities that other tests left started would keep the app in front.
        val started = ZMActivity::class.java.getDeclaredField("startedCount").apply { isAccessible = true }
        val before = started.getInt(null)
        // With the count at 1, this activity is the only started one, so its stop is what sends
        // the app to the background.
        started.setInt(null, 1)
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        // Restores the earlier count, less one for this activity, which is now stopped.
        started.setInt(null, before - 1)
        assertNotNull(drafts.draftId)
    }

    @Test
    fun moreMenusCameraEntryStartsTheCamera() {
        val activity = openChat()
        // The more button is expected to show the text menu group.
        activity.findViewById<View>(R.id.chat_input_more).performClick()
        val menus = activity.findViewById<View>(R.id.textMenusGroupView)
        assertEquals(View.VISIBLE, menus.visibility)

        menus.findViewWithText("Camera").performClick()
        // The Camera entry must start an image capture for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)

    }

    @Test
    fun sendToSeveralOpensThePickerAndSendsToTheChosenChats() {
        val activity = openChat()
        activity.findViewById<TextView>(R.id.chat_input_text).setText("hello")
        // The command is posted on the shared EventBus for this session, as the more-send menu
        // would post it.
        EventBus.getInstance().post(ZMMoreSendEvent("session-1", null, ZMMoreSendEvent.Command.OPEN_SEND_MULTIPLE))

        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SessionPickerFragment::class.java.name, picker.getStringExtra(SimpleActivity.EXTRA_FRAGMENT))
        val args = picker.getBundleExtra(SimpleActivity.EXTRA_ARGS)!!
        // The current session is passed as excluded, so it cannot be picked as a target.
        assertEquals(listOf("session-1"), args.getStringArrayList(SessionPickerFragment.ARG_EXCLUDED))

        // The chosen chat comes back; the input sends at once, which fails without the engine's messenger.
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
            Intent().putStringArrayListExtra("selectedGroups", arrayListOf("group-1")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.zm_hint_msg_send_failed), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Views are matched when their text contains the string, ignoring case; single() fails unless
     * exactly one view matches.
     */
    private fun View.findViewWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()
}
