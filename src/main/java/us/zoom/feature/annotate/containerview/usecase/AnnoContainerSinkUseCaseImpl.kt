/*
 * Relays annotation callbacks to receivers kept in the shared AnnoContainerHolder, launching one
 * coroutine per call in the injected scope so delivery runs on that scope's dispatcher. Recording
 * status and text box editing events go only to the container notifier, while page changes reach
 * the notifier and then the page listener. A receiver that is null when read drops the event.
 */
package us.zoom.feature.annotate.containerview.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoContainerSinkUseCase
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.WbPageChangedEvent

class AnnoContainerSinkUseCaseImpl(
    private val scope: CoroutineScope
) : AnnoContainerSinkUseCase {

    companion object {
        private const val TAG = "AnnoContainerSinkUseCaseImpl"
    }

    override fun onRecordStatusChange(confInstType: Int) {
        scope.launch {
            AnnoContainerHolder.containerViewNotify?.recordStatusChange(
                confInstType
            )
        }
    }

    override fun onAnnotationPageChanged(wbPageChangedEvent: WbPageChangedEvent) {
        // The container notifier is taken before launching; the page listener is looked up inside the coroutine.
        val notifyFlow = AnnoContainerHolder.containerViewNotify
        scope.launch {
            notifyFlow?.pageChanged(
                event = AnnoEvent(wbPageChangedEvent.type, wbPageChangedEvent)
            )
            // Runs after the notifier's pageChanged returns and gets its own AnnoEvent carrying
            // the same page event.
            AnnoContainerHolder.pageListener?.onPageChanged(
                event = AnnoEvent(wbPageChangedEvent.type, wbPageChangedEvent)
            )
        }
    }

    override fun textBoxEndEditing(confInstType: Int, shareSourceId: Long, annoHandle: Long) {
        scope.launch {
            // The three identifiers are packed into an AnnoInstConfig key, with Unit as the
            // payload since editing events carry no other data.
            AnnoContainerHolder.containerViewNotify?.textBoxEndEditing(
                AnnoEvent(AnnoInstConfig(confInstType, shareSourceId, annoHandle), Unit)
            )
        }
    }

    override fun textBoxBeginEditing(confInstType: Int, shareSourceId: Long, annoHandle: Long) {
        scope.launch {
            AnnoContainerHolder.containerViewNotify?.textBoxBeginEditing(
                AnnoEvent(AnnoInstConfig(confInstType, shareSourceId, annoHandle), Unit)
            )
        }
    }
}
