// Stands in for a missing part of the meeting SDK: the feature display events of the in-meeting event bus, collected in a scope.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent

class FeatureDisplayEventApi(private val eventBus: EventBus2) {
    fun collectIn(scope: CoroutineScope, block: suspend (ZmFeatureDisplayEvent) -> Unit): Job =
        eventBus.observeFeatureDisplayEvents(scope, block)
}
