package us.zoom.zphone.zpbx.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.prism.chip.tab.ZMPrismChipTabLayout
import us.zoom.zmsg.model.ZmBuddyMetaInfo
import us.zoom.zphone.server.CmmSIPCallManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PbxDialKeyBoardPbxSearchListViewTest {

    @Test
    fun personalChipKeepsPersonalMatchesFirstAndListsTheRestAfterAHeader() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = PbxDialKeyBoardPbxSearchListView(activity)
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        val personal = ZmBuddyMetaInfo("jid-ann", "Ann Lee").apply { setIsCloudContact(true) }
        val colleague = ZmBuddyMetaInfo("jid-annie", "Annie Park")
        view.cachedItems += listOf(personal, colleague, ZmBuddyMetaInfo("jid-bo", "Bo Chen"))

        view.search("ann", false)
        val chips = view.getChildAt(1) as ZMPrismChipTabLayout
        assertEquals(View.VISIBLE, chips.visibility)
        assertEquals(listOf("All", "Personal", "Company"), chips.chips.map { (it as android.widget.TextView).text.toString() })
        assertEquals(2, view.adapter!!.count)

        chips.chips[1].performClick()

        assertEquals("personal", CmmSIPCallManager.getInstance().getSavedSearchFilter())
        val adapter = view.adapter!!
        assertEquals(3, adapter.count)
        assertEquals(personal, adapter.getItem(0))
        assertEquals(colleague, adapter.getItem(2))
    }
}
