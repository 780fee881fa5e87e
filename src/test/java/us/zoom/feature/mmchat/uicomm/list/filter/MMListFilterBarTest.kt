/*
 * Builds the list filter bar and the empty-list view directly from a themed application context
 * and checks what they show for given string resources. The filter bar test sets a checked option
 * and then clears it with null. The empty view test binds content twice, showing that a subtitle
 * of 0 or an omitted action hides the matching view.
 */
package us.zoom.feature.mmchat.uicomm.list.filter

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import us.zoom.feature.mmchat.uicomm.list.empty.MMListEmptyView
import us.zoom.videomeetings.R

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MMListFilterBarTest {
    /**
     * Material component views need a MaterialComponents theme on the context they inflate with,
     * so the theme is set before any view is built.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>().apply {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    }

    @Test
    fun checkedOptionShowsItsChipAndAnnouncesTheAppliedFilterUntilCleared() {
        val bar = MMListFilterBar(context)
        bar.setCheckedOption(R.string.zm_mm_tab_starred)
        assertTrue(bar.findViewById<View>(R.id.selectedOpt).isVisible)
        assertEquals("Starred", bar.findViewById<TextView>(R.id.tvSelectedOpt).text)
        assertEquals("Clear filter Starred", bar.findViewById<View>(R.id.btnDeselect).contentDescription)
        // With an option checked, the filter button's description adds that filters are applied,
        // and the chip's deselect button names the option it clears.
        assertEquals("Filter, filters applied", bar.btnFilter.contentDescription)

        // Null clears the option, hiding the chip and restoring the plain description.
        bar.setCheckedOption(null)
        assertFalse(bar.findViewById<View>(R.id.selectedOpt).isVisible)
        assertEquals("Filter", bar.btnFilter.contentDescription)
    }

    @Test
    fun emptyViewHidesTheSubtitleAndActionItHasNoTextFor() {
        val view = MMListEmptyView(context)
        // Arguments are the icon, title, subtitle and action resources; the subtitle here is 0, so
        // its view stays hidden while the action shows.
        view.bindContent(R.drawable.zm_ic_back_arrow_new_style, R.string.zm_mm_tab_drafts, 0, R.string.zm_btn_cancel)
        assertEquals("Drafts", view.findViewById<TextView>(R.id.tvTips).text)
        assertFalse(view.findViewById<View>(R.id.tvSubTips).isVisible)
        assertTrue(view.findViewById<View>(R.id.tvReact).isVisible)

        // Called again with only three arguments, the new subtitle shows, and the omitted action
        // leaves tvReact hidden.
        view.bindContent(R.drawable.zm_ic_back_arrow_new_style, R.string.zm_mm_tab_drafts, R.string.zm_mm_tab_sent)
        assertEquals("Sent", view.findViewById<TextView>(R.id.tvSubTips).text)
        assertFalse(view.findViewById<View>(R.id.tvReact).isVisible)
    }
}
