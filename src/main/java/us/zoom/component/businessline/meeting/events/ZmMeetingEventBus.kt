/*
 * Carries meeting events of five kinds through separate hot shared flows, one per event type, so
 * each kind has its own set of subscribers. Observers attach a suspend callback through an observe
 * method, which collects in the given scope until the returned Job or that scope is cancelled.
 * Producers either call the suspending emit methods or the InScope variants, which launch the emit
 * in a new coroutine and return its Job.
 */
package us.zoom.component.businessline.meeting.events

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.EventBus2
import us.zoom.proguard.MeetingTipEvents

@StabilityInferred(parameters = 0)
class ZmMeetingEventBus : EventBus2 {

    companion object {
        private const val TAG = "ZmMeetingEventBus"
    }

    /**
     * Each flow keeps the default settings of no replay and no extra buffer: an event emitted
     * while nobody collects is dropped, and an emit suspends until every current collector has
     * taken it, so observers must subscribe before the events they need are sent.
     */
    private val customEvents = MutableSharedFlow<CustomEvent>()
    private val dialogEvents = MutableSharedFlow<ZmMeetingDialogEvent>()
    private val popupEvents = MutableSharedFlow<ZmMeetingPopupEvent>()
    private val featureDisplayEvents = MutableSharedFlow<ZmFeatureDisplayEvent>()
    private val tipEvents = MutableSharedFlow<MeetingTipEvents>()

    /**
     * Collection runs in a coroutine of scope; cancelling the returned Job or the scope
     * unsubscribes. With no buffer, a slow block holds back whoever is emitting popup events.
     */
    override fun observePopupEvents(scope: CoroutineScope, block: suspend (ZmMeetingPopupEvent) -> Unit): Job {
        return popupEvents.onEach(block).launchIn(scope)
    }

    override fun observeCustomEvents(scope: CoroutineScope, block: suspend (CustomEvent) -> Unit): Job {
        return customEvents.onEach(block).launchIn(scope)
    }

    override fun observeDialogEvents(
        scope: CoroutineScope,
        block: suspend (ZmMeetingDialogEvent) -> Unit
    ): Job {
        return dialogEvents.onEach(block).launchIn(scope)
    }

    override fun observeFeatureDisplayEvents(
        scope: CoroutineScope,
        block: suspend (ZmFeatureDisplayEvent) -> Unit
    ): Job {
        return featureDisplayEvents.onEach(block).launchIn(scope)
    }

    override fun observeTipEvents(scope: CoroutineScope, block: suspend (MeetingTipEvents) -> Unit): Job {
        return tipEvents.onEach(block).launchIn(scope)
    }

    /**
     * The caller does not suspend; the emit runs later in a new coroutine, so its order relative
     * to other InScope emits depends on the scope's dispatcher, and cancelling scope before it
     * runs loses the event.
     */
    override fun emitCustomEventInScope(scope: CoroutineScope, event: CustomEvent): Job {
        return scope.launch {
            customEvents.emit(event)
        }
    }

    override fun emitDialogEventInScope(scope: CoroutineScope, event: ZmMeetingDialogEvent): Job {
        return scope.launch {
            dialogEvents.emit(event)
        }
    }

    override fun emitPopupEventInScope(scope: CoroutineScope, event: ZmMeetingPopupEvent): Job {
        return scope.launch {
            popupEvents.emit(event)
        }
    }

    override fun emitFeatureDisplayEventInScope(scope: CoroutineScope, event: ZmFeatureDisplayEvent): Job {
        return scope.launch {
            featureDisplayEvents.emit(event)
        }
    }

    override fun emitTipEventInScope(scope: CoroutineScope, event: MeetingTipEvents): Job {
        return scope.launch {
            tipEvents.emit(event)
        }
    }

    /**
     * Suspends the caller until every current subscriber has received the event, and returns at
     * once when there are none, the event then being lost.
     */
    override suspend fun emitCustomEvent(event: CustomEvent) {
        customEvents.emit(event)
    }

    override suspend fun emitDialogEvent(event: ZmMeetingDialogEvent) {
        dialogEvents.emit(event)
    }

    override suspend fun emitPopupEvent(event: ZmMeetingPopupEvent) {
        popupEvents.emit(event)
    }

    override suspend fun emitFeatureDisplayEvent(event: ZmFeatureDisplayEvent) {
        featureDisplayEvents.emit(event)
    }

    override suspend fun emitTipEvent(event: MeetingTipEvents) {
        tipEvents.emit(event)
    }
}
