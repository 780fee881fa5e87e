// Stands in for a missing part of the meeting SDK: the in-meeting service locator: the meeting's main scope and its event bus.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import us.zoom.component.businessline.meeting.events.ZmMeetingEventBus

object ApiProvider {
    private val mainScope: CoroutineScope = MainScope()
    private val eventBus: EventBus2 = ZmMeetingEventBus()

    val instance: ApiProvider get() = this

    fun mainScope(): CoroutineScope = mainScope

    fun getEventBus(): EventBus2 = eventBus

    fun getFeatureDisplayEventApi(): FeatureDisplayEventApi = FeatureDisplayEventApi(eventBus)
}
