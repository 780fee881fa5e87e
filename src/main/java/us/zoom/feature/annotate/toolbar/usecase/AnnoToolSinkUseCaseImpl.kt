/*
 * Forwards annotation-engine callbacks to AnnoManager's notify and handler targets, packing the
 * conference type, share source and annotation handle into an AnnoInstConfig inside an AnnoEvent.
 * Every callback except text-box end editing launches on the injected scope, so delivery is
 * asynchronous. A null notify or handler target from AnnoManager means the event is dropped
 * without error.
 */
package us.zoom.feature.annotate.toolbar.usecase

import android.graphics.Point
import com.belrozo.annotate.protos.AnnotationProtos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoManager
import us.zoom.proguard.AnnoToolSink
import us.zoom.proguard.WbPageChangedEvent

class AnnoToolSinkUseCaseImpl(
    coroutineScope: CoroutineScope
) : AnnoToolSink {

    private val scope = coroutineScope

    override fun onAnnoStartup(annoInstConfig: AnnoInstConfig, isMyselfAnnotation: Boolean, isWb: Boolean) {
        scope.launch {
            if (isMyselfAnnotation) {
                AnnoManager.getAnnoNotify()?.notifyMyselfAnnoStartup(AnnoEvent(annoInstConfig, isWb))
            } else {
                // For other users' annotation the event carries true, not the isWb argument.
                AnnoManager.getAnnoNotify()?.notifyOthersAnnoStartup(AnnoEvent(annoInstConfig, true))
            }
        }
    }

    override fun onAnnotationPageChanged(wbPageChangedEvent: WbPageChangedEvent) {
        // The notify target is looked up at callback time, before launching; if it is null, no
        // coroutine is started.
        AnnoManager.getAnnoNotify()?.let {
            scope.launch {
                it.notifyPageChanged(AnnoEvent(wbPageChangedEvent.annoInstConfig(), wbPageChangedEvent.pageIndex()))
            }
        }
    }

    override fun onShareSourceSendStatusChanged(
        confInstType: Int,
        shareSourceId: Long,
        annoHandle: Long,
        paused: Boolean,
        isPresenter: Boolean
    ) {
        // A presenter's own send-status change produces no notification; only non-presenters
        // report it as another user's annotation startup.
        if (isPresenter) {
            return
        }

        scope.launch {
            AnnoManager.getAnnoNotify()?.notifyOthersAnnoStartup(
                AnnoEvent(
                    AnnoInstConfig(confInstType, shareSourceId, annoHandle), true
                )
            )
        }
    }

    override fun textBoxBegingEditing(
        confInstType: Int,
        shareSourceId: Long,
        annoHandle: Long,
        zoomFactor: Float,
        offsetX: Float,
        offsetY: Float,
        x: Int, y: Int
    ) {
        scope.launch {
            AnnoManager.getAnnoHandler()?.onTextBoxBeginEditing(
                AnnoEvent(
                    AnnoInstConfig(confInstType, shareSourceId, annoHandle),
                    Point((x * zoomFactor + offsetX).toInt(), (y * zoomFactor + offsetY).toInt())
                )
            )
        }
    }

    override fun textBoxEndEditing(confInstType: Int, shareSourceId: Long, annoHandle: Long) {
        // Unconfined runs the coroutine in the calling thread until its first suspension, so the
        // handler starts before this method returns, outside the injected scope.
        CoroutineScope(Dispatchers.Unconfined).launch {
            AnnoManager.getAnnoHandler()?.onTextBoxEndEditing(
                AnnoEvent(
                    AnnoInstConfig(confInstType, shareSourceId, annoHandle),
                    Unit
                )
            )
        }
    }

    override fun notifyEvents(
        confInstType: Int,
        shareSourceId: Long,
        annoHandle: Long,
        annoEventInfo: AnnotationProtos.AnnoEventInfo
    ) {
        // One config feeds both events; the handler runs before the notifier, in sequence within a
        // single coroutine.
        val annoInstConfig = AnnoInstConfig(confInstType, shareSourceId, annoHandle)
        scope.launch {
            AnnoManager.getAnnoHandler()?.onEvents(AnnoEvent(annoInstConfig, annoEventInfo))

            AnnoManager.getAnnoNotify()?.notifyEvents(
                AnnoEvent(annoInstConfig, annoEventInfo)
            )
        }
    }
}
