package com.belrozo.videobox

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.BackPressHandler

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZmNavigationBarConfigureTest {

    class ChatTab : Fragment(), BackPressHandler {
        override fun onbackpressed(): Boolean = false
        override fun onZMTabGetPAAPNavigateLocate(): Int = 7
    }

    @Test
    fun selectingShowsTheTabAndLeavingItKeepsWhereItWas() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)).setup().get()
        val chat = ChatTab()
        val meetings = Fragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, chat, "chat").add(android.R.id.content, meetings, "meetings").commitNow()
        val configure = ZmNavigationBarConfigure(activity)
        val selection = ZmNavigationBarConfigure.SelectionListener(configure)

        selection.onSelected("chat")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(chat.isHidden)
        assertTrue(meetings.isHidden)
        assertEquals("chat", activity.getSharedPreferences("zm_navigation_tabs", Context.MODE_PRIVATE).getString("last_tab", null))

        selection.onUnSelect("chat")
        assertEquals(7, configure.mLastSelectedLoc)
        assertFalse(ZmNavigationBarConfigure.PhoneTabsProvider().isEnabled())
    }
}
