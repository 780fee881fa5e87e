/*
 * Checks, under Robolectric on the JVM, that the shared-space channel list adapter orders rows by
 * title when sort type 2 is set, renames a channel in place by its id, and reports a clicked row's
 * channel id to its listener.
 */
package us.zoom.zimmsg.sharedspaces

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import us.zoom.proguard.ChatsListItem

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class ChatsListAdapterTest {

    @Test
    fun sharedSpaceChannelsAreSortedByTitleAndRenamedAndClicked() {
        val adapter = ChatsListAdapter(ArrayList())
        // With sort type 2 the list is expected in title order: "Alpha" ahead of "beta", even
        // though "beta" was added first.
        adapter.sortType = 2
        adapter.updateList(arrayListOf(ChatsListItem("c1", "beta"), ChatsListItem("c2", "Alpha")), true)
        assertEquals(listOf("Alpha", "beta"), (0 until adapter.itemCount).map { adapter.getItem(it)!!.getTitle() })

        // After sorting, c1 ("beta") sits at position 1, so binding position 1 must show its new
        // name.
        adapter.updateChannelName("c1", "General")
        val clicked = mutableListOf<String?>()
        adapter.setOnItemClickListener(object : ChatsListAdapter.OnItemClickListener {
            override fun onItemClick(item: ChatsListItem) { clicked.add(item.getChannelId()) }
        })
        // A plain FrameLayout is enough as parent; the row view is expected to be a TextView,
        // which the cast in the next assertion relies on.
        val holder = adapter.createViewHolder(FrameLayout(ApplicationProvider.getApplicationContext()), 0)
        adapter.bindViewHolder(holder, 1)
        assertEquals("General", (holder.itemView as TextView).text.toString())
        holder.itemView.performClick()
        assertEquals(listOf("c1"), clicked)
    }
}
