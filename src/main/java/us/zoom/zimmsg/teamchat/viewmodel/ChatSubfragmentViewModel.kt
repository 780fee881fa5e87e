/*
 * Publishes tab-bar refresh requests as a shared flow of events, each emitted from a coroutine on
 * the given scope so callers never suspend.
 */
package us.zoom.zimmsg.teamchat.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.TabBarRefreshEvent

class ChatSubfragmentViewModel(private val scope: CoroutineScope) {
    private val refreshEvents = MutableSharedFlow<TabBarRefreshEvent>()

    fun getRefreshEvents(): MutableSharedFlow<TabBarRefreshEvent> {
        return refreshEvents
    }

    // Helper functions to update states or trigger events
    fun notifyRefreshTabBar(justRefreshMoreTab: Boolean) {
        scope.launch {
            refreshEvents.emit(TabBarRefreshEvent(refreshTabs = true, onlyRefreshNecessary = justRefreshMoreTab))
        }
    }

    /**
     * Always requests a full refresh, the same as passing false to the overload above.
     */
    fun notifyRefreshTabBar() {
        scope.launch {
            refreshEvents.emit(TabBarRefreshEvent(refreshTabs = true, onlyRefreshNecessary = false))
        }
    }
}
