package us.zoom.zimmsg

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.PublicRoomSearchUIProvider
import us.zoom.zimmsg.module.IMModule
import us.zoom.zimmsg.teamchat.viewmodel.IMJoinChannelViewModel

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class TeamChatTest {

    @Test
    fun joinModelShowsTheBarrierNoticeOnlyWhileBound() {
        val model = IMJoinChannelViewModel()
        model.onBind(IMModule.getInstance())
        PublicRoomSearchUIProvider.getInstance().OnForbidJoinRoom("room-1", 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            "You cannot join this channel because of your organization's information barriers.",
            model.joinState.value,
        )

        val unbound = IMJoinChannelViewModel()
        unbound.onBind(IMModule.getInstance())
        unbound.onUnbind(IMModule.getInstance())
        PublicRoomSearchUIProvider.getInstance().OnForbidJoinRoom("room-2", 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(unbound.joinState.value)
        model.onUnbind(IMModule.getInstance())
    }
}
