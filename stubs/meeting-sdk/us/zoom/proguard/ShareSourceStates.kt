// Stands in for a missing part of the meeting SDK: which share source the viewer displays, as the share source manager keeps it in memory.
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow

class ShareSourceStates {
    private val subscription = MutableStateFlow<SelectSourceEvent?>(null)

    fun shareSubscriptionInfoFlow(): StateFlow<SelectSourceEvent?> = subscription

    fun select(event: SelectSourceEvent?) {
        subscription.value = event
    }

    fun isShareSourceDisplayed(confInstType: Int, shareSourceId: Long): Boolean {
        val source = subscription.value?.source as? ShareSourceType.ScreenSourceType ?: return false
        return source.getShareType() == confInstType && source.getSourceId() == shareSourceId
    }

    // The source that the presenter selects, as it is selected.
    fun getPresenterStatus(): Flow<SelectSourceEvent> = subscription.filterNotNull()
}
