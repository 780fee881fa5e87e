/*
 * Builds a reaction context menu dialog over a bare host activity. It checks that the dialog shows
 * the SMS message in its header above the menu rows, reports a tapped row's position to the
 * listener and dismisses itself. The adapter, the SMS item and the offsets are all given through
 * the builder before show adds the dialog to the fragment manager.
 */
package us.zoom.zphone.zpbx.ui.sms

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.proguard.ContextMenuAdapter
import us.zoom.proguard.ContextMenuItem
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PBXReactionContextMenuDialogTest {

    @Test
    fun menuShowsTheMessageAboveItsRowsAndATapReportsTheRowAndCloses() {
        val activity = Robolectric.buildActivity(SimpleActivity::class.java,
            Intent().putExtra(SimpleActivity.EXTRA_FRAGMENT, Fragment::class.java.name)).setup().get()
        // The adapter reports that it has a header; the test then expects the header view to be
        // visible.
        val adapter = object : ContextMenuAdapter<ContextMenuItem>(activity) {
            override fun hasHeader() = true
        }
        adapter.addAll(listOf(ContextMenuItem("Copy"), ContextMenuItem("Delete")))
        val clicked = mutableListOf<Int>()
        // Records each clicked position; offset changes are ignored here.
        val listener = object : PBXReactionContextMenuDialog.ReactionMenuListener {
            override fun onContextMenuClick(view: View?, position: Int) {
                clicked += position
            }

            override fun onOffsetChanged(changedOffset: Int) {}
        }

        val dialog = PBXReactionContextMenuDialog.builder(activity)
            .setAdapter(adapter, listener)
            .setSmsItem(SmsMessageItem("See you at noon"))
            .setOffsets(100, 120)
            .show(activity.supportFragmentManager)
        // Runs the queued fragment transaction so that the dialog's view exists.
        shadowOf(Looper.getMainLooper()).idle()

        val header = dialog.requireView().findViewById<PBXReactionContextMenuHeaderView>(R.id.header_view)
        assertEquals(View.VISIBLE, header.visibility)
        // The message is drawn by an AbsSmsView whose first child is the text.
        val message = header.findViewById<android.view.ViewGroup>(R.id.message_view).getChildAt(0) as AbsSmsView
        assertEquals("See you at noon", (message.getChildAt(0) as TextView).text.toString())
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.context_menu_list)
        // The list needs measuring and layout before it has view holders to click.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The listener received exactly the tapped adapter position, and the dialog was removed
        // after the tap.
        assertEquals(listOf(1), clicked)
        assertFalse(dialog.isAdded)
    }
}
