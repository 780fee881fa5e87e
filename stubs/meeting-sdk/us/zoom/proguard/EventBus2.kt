// Stands in for a missing part of the meeting SDK: the in-meeting event bus that the meeting's controllers and handlers talk through.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingDialogEvent
import us.zoom.component.businessline.meeting.events.ZmMeetingPopupEvent

interface EventBus2 {
    fun observePopupEvents(scope: CoroutineScope, block: suspend (ZmMeetingPopupEvent) -> Unit): Job
    fun observeCustomEvents(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job
    fun observeDialogEvents(scope: CoroutineScope, block: suspend (ZmMeetingDialogEvent) -> Unit): Job
    fun observeFeatureDisplayEvents(scope: CoroutineScope, block: suspend (ZmFeatureDisplayEvent) -> Unit): Job
    fun observeTipEvents(scope: CoroutineScope, block: suspend (MeetingTipEvents) -> Unit): Job
    fun emitCustomEventInScope(scope: CoroutineScope, event: CustomEvent): Job
    fun emitDialogEventInScope(scope: CoroutineScope, event: ZmMeetingDialogEvent): Job
    fun emitPopupEventInScope(scope: CoroutineScope, event: ZmMeetingPopupEvent): Job
    fun emitFeatureDisplayEventInScope(scope: CoroutineScope, event: ZmFeatureDisplayEvent): Job
    fun emitTipEventInScope(scope: CoroutineScope, event: MeetingTipEvents): Job
    suspend fun emitCustomEvent(event: CustomEvent)
    suspend fun emit(event: CustomEvent) = emitCustomEvent(event)
    suspend fun emitDialogEvent(event: ZmMeetingDialogEvent)
    suspend fun emitPopupEvent(event: ZmMeetingPopupEvent)
    suspend fun emitFeatureDisplayEvent(event: ZmFeatureDisplayEvent)
    suspend fun emitTipEvent(event: MeetingTipEvents)
    fun emit(scope: CoroutineScope, event: ZmMeetingDialogEvent): Job = emitDialogEventInScope(scope, event)
    fun emit(scope: CoroutineScope, event: MeetingTipEvents): Job = emitTipEventInScope(scope, event)
    fun post(scope: CoroutineScope, event: ZmMeetingDialogEvent): Job = emitDialogEventInScope(scope, event)
    fun post(scope: CoroutineScope, event: ZmMeetingPopupEvent): Job = emitPopupEventInScope(scope, event)

    // The custom events and the tip events under the names the AI interpreter uses.
    fun subscribe(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job = observeCustomEvents(scope, block)
    fun post(scope: CoroutineScope, event: MeetingTipEvents): Job = emitTipEventInScope(scope, event)
    fun observe(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job = observeCustomEvents(scope, block)

    // A custom event sent on the given scope.
    fun dispatch(scope: CoroutineScope, event: CustomEvent): Job = emitCustomEventInScope(scope, event)
    fun post(scope: CoroutineScope, event: ZmFeatureDisplayEvent): Job = emitFeatureDisplayEventInScope(scope, event)
}
