/*
 * Lays out five 100 by 50 px items in a RecyclerView 250 px wide, using FlexboxLayoutManager and a
 * DividerItemDecoration whose drawable is 4 px wide and 6 px tall. It then checks each child's
 * left and top and the number of items in each flex line. measure and layout are called by hand
 * because the view is never attached to a window.
 */
package us.zoom.android.flexbox

import android.app.Application
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = Application::class)
class FlexboxDividerTest {

    @Test
    fun itemsWrapIntoLinesWithDividersBetweenItemsAndLines() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val recycler = RecyclerView(context)
        recycler.layoutManager = FlexboxLayoutManager(context, 0)
        recycler.addItemDecoration(DividerItemDecoration(context).apply {
            // The width of 4 is the gap between items on a line and the height of 6 is the gap
            // between lines, as the expected offsets show.
            setDivider(ShapeDrawable().apply { intrinsicWidth = 4; intrinsicHeight = 6 })
        })
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Two items with a divider take 100 + 4 + 100 = 204 px, and a third would need 308 px,
            // more than 250. The lines therefore hold 2, 2 and 1 items.
            override fun getItemCount() = 5
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 50) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 250, 400)

        // Two items fit a 250px line. An item after the first of its line gets a 4px divider on its
        // left; the first item of a later line gets a 6px divider above it.
        val bounds = (0 until recycler.childCount).map { recycler.getChildAt(it).run { listOf(left, top) } }
        // The second column starts at 100 + 4 = 104, the second line at 50 + 6 = 56, and the third
        // line at 56 + 50 + 6 = 112.
        assertEquals(listOf(listOf(0, 0), listOf(104, 0), listOf(0, 56), listOf(104, 56), listOf(0, 112)), bounds)
        val manager = recycler.layoutManager as FlexboxLayoutManager
        assertEquals(listOf(2, 2, 1), manager.flexLines.map { it.itemCount })
    }
}
