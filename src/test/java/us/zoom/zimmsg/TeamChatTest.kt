/*
 * Three tests of team chat. The first checks that IMJoinChannelViewModel takes a forbidden-join
 * event from the shared PublicRoomSearchUIProvider only while bound to the IM module. The second
 * checks that the compose shortcuts screen starts with an empty list and that its adapter shows a
 * shortcut by name. The third checks that the team-chat home shows a toast with the engine's error
 * code when a channel join fails.
 */
package us.zoom.zimmsg

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowToast
import us.zoom.proguard.ChatAppShortcutInfo
import us.zoom.proguard.PublicRoomSearchUIProvider
import us.zoom.zimmsg.chats.ChatShortcutAdapter
import us.zoom.zimmsg.chats.IMCustomizeComposeShortcutsFragment
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.TeamChatHomeFragment
import us.zoom.zimmsg.teamchat.viewmodel.IMJoinChannelViewModel

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class TeamChatTest {

    @Test
    fun joinModelShowsTheBarrierNoticeOnlyWhileBound() {
        // Binding to the module is what is expected to subscribe the model to join events.
        val model = IMJoinChannelViewModel()
        model.onBind(IMModule.getInstance())
        // The event is fired straight on the provider's shared instance, as the engine would
        // report it.
        PublicRoomSearchUIProvider.getInstance().OnForbidJoinRoom("room-1", 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            "You cannot join this channel because of your organization's information barriers.",
            model.joinState.value,
        )

        val unbound = IMJoinChannelViewModel()
        unbound.onBind(IMModule.getInstance())
        // Unbinding before the event must leave this model's state null, while the bound model
        // above did get its notice.
        unbound.onUnbind(IMModule.getInstance())
        PublicRoomSearchUIProvider.getInstance().OnForbidJoinRoom("room-2", 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(unbound.joinState.value)
        // The first model is unbound at the end, since the provider instance is shared and it
        // would otherwise stay subscribed.
        model.onUnbind(IMModule.getInstance())
    }

    @Test
    fun shortcutsScreenListsTheTeamChatShortcutsByName() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, IMCustomizeComposeShortcutsFragment::class.java.name)
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<IMCustomizeComposeShortcutsFragment>().single()
        val list = fragment.requireView() as RecyclerView
        // With no shortcuts loaded, the screen's list starts out empty.
        assertEquals(0, list.adapter!!.itemCount)

        // createAdapter is called directly with one shortcut, and the cast fails if it returns
        // another adapter type.
        val adapter = fragment.createAdapter(listOf(ChatAppShortcutInfo("app1", "Polls"))) as ChatShortcutAdapter
        // A bare FrameLayout is the parent and 0 the view type. The bound item view is expected to
        // be a TextView showing the shortcut's name.
        val holder = adapter.createViewHolder(FrameLayout(activity), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals("Polls", (holder.itemView as TextView).text.toString())
    }

    // While the team-chat home is shown, a channel join that the engine reports as failed is told to the user.
    @Test
    fun homeTellsOfAFailedChannelJoin() {
        val intent = Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, TeamChatHomeFragment::class.java.name)
        val home = Robolectric.buildActivity(SimpleActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // Join result 5 is expected to appear as the error number in the toast text.
        PublicRoomSearchUIProvider.getInstance().OnJoinRoom("room-1", 5)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Could not join the channel (error 5).", ShadowToast.getTextOfLatestToast())
        // The activity is destroyed so the home does not stay listening for later tests.
        home.destroy()
    }
}
