/*
 * Checks that the tab back dispatcher offers a back press to its listeners in registration order,
 * skips listeners that are not in the visible state and stops at the first one that takes it. Each
 * fake tab counts how often it was offered the event and returns a fixed answer.
 */
package us.zoom.feature.mmchat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import us.zoom.feature.mmchat.uicomm.home.TabBackEventDispatcher
import us.zoom.feature.mmchat.uicomm.home.TabBackEventListener
import us.zoom.feature.mmchat.uicomm.home.TabLifecycle

class TabBackEventDispatcherTest {

    private class Tab(override var currentState: TabLifecycle.State, val takes: Boolean) : TabBackEventListener {
        var offered = 0
        override fun onBack(): Boolean {
            offered++
            return takes
        }
    }

    @Test
    fun backGoesOnlyToVisibleTabsUntilOneTakesIt() {
        val dispatcher = TabBackEventDispatcher()
        val hidden = Tab(TabLifecycle.State.CREATED, takes = true)
        val passing = Tab(TabLifecycle.State.VISIBLE, takes = false)
        val taking = Tab(TabLifecycle.State.VISIBLE, takes = true)
        val last = Tab(TabLifecycle.State.VISIBLE, takes = true)
        listOf(hidden, passing, taking, last).forEach(dispatcher::addBackEventListener)

        assertTrue(dispatcher.dispatchBackEvent())
        // Hidden is CREATED, so it is skipped; passing declines, taking accepts and ends the
        // dispatch, so last is never asked, which gives the counts 0, 1, 1, 0.
        assertEquals(listOf(0, 1, 1, 0), listOf(hidden, passing, taking, last).map { it.offered })

        dispatcher.removeBackEventListener(taking)
        dispatcher.removeBackEventListener(last)
        // With both accepting tabs removed, only hidden and passing remain; hidden is skipped and
        // passing declines, so the dispatch reports false.
        assertFalse(dispatcher.dispatchBackEvent())
    }
}
