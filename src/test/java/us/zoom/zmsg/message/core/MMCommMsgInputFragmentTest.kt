/*
 * Tests the shared logic of the base message screen through a minimal subclass. The subclass
 * implements every abstract hook, mostly as no-ops. Two hooks log into an events list: the jump
 * hook and the update callback. The test routes to a message in the open chat, then toggles a
 * message's flag while its translation lock in DraftStore is held. Both the event order and the
 * lock's release are checked.
 */
package us.zoom.zmsg.message.core

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.DraftStore
import us.zoom.proguard.IMNavContext
import us.zoom.proguard.MenuItemData
import us.zoom.proguard.ZmMessageItem
import us.zoom.zimmsg.module.IMModule

@RunWith(RobolectricTestRunner::class)
class MMCommMsgInputFragmentTest {

    // The smallest message screen: it records what the base asks of it.
    class Screen(private val routeHere: Boolean) : MMCommMsgInputFragment() {
        /**
         * Records the calls in the order the base made them, so the test can compare the whole
         * sequence.
         */
        val events = mutableListOf<String>()
        override fun getMessengerInst() = IMModule.getInstance()
        override fun getNavContext() = IMNavContext
        override fun jumpToMessage(messageId: String?, highlightText: String?, position: Long) {
            events += "jump $messageId $highlightText $position"
        }
        override fun updateChatState(messageId: String?, loading: Boolean) {}
        override fun updateMessageItem(item: ZmMessageItem?, refresh: Boolean) {}
        override fun buildRecipientList(fragmentActivity: FragmentActivity, msgId: ZmMessageItem) = ArrayList<MenuItemData>()
        override fun onMessageAction(view: View, itemViewType: Int, item: ZmMessageItem, action: String, value: CharSequence?) {}
        override fun onMessageSelected(messageId: ZmMessageItem) {}
        /**
         * The constructor flag decides whether a routed message belongs to this screen, which
         * leads the base to jump to it.
         */
        override fun shouldRouteMessage(sessionId: String, xmppId: String, highLightText: String) = routeHere
        /**
         * Each call returns a new updater whose update hook logs the message id.
         */
        override fun getMessageCallback() = object : MessageUpdater {
            override fun setTranslatedText(text: CharSequence?, messageId: String?) {}
            override fun setMessageText(text: String?, messageId: String?) {}
            override fun onMessageUpdated(item: ZmMessageItem) {
                events += "updated ${item.messageId}"
            }
        }
        override fun refreshInput() {}
        override fun setChatLoadingState(xmppId: String, loading: Boolean) {}
        override fun getMessageBounds(messageId: ZmMessageItem?): Rect? = null
    }

    @Test
    fun messageInTheOpenChatIsJumpedToAndALockedTranslationIsReleased() {
        val screen = Screen(routeHere = true)
        // With routing allowed, the base passes the message id, highlight text and position
        // straight to jumpToMessage. That produces "jump msg-1 noon 4".
        screen.routeToMessage("session-1", "msg-1", "noon", 4, 0)

        val item = ZmMessageItem().apply { messageId = "msg-2" }
        // The key is built from an empty session id and the message id, the same pair used to lock
        // and check.
        val key = DraftStore.buildDraftKey("", "msg-2")
        // Marks the message's state as locked under that key before the flag toggle.
        DraftStore.setDraftState("", "msg-2", true, key)
        // Toggling the flag reports the item through the update callback and releases the lock.
        screen.toggleMessageFlag(item)

        assertEquals(listOf("jump msg-1 noon 4", "updated msg-2"), screen.events)
        // The lock is no longer held for the same session, message and key.
        assertFalse(DraftStore.isDraftLocked("", "msg-2", key))
    }
}
