/*
 * Routes annotation events from a flow into the shared toolbar container. Each emitted event is
 * first checked against the container's source filter and is then dispatched on its numeric event
 * type. Type 0 stores the tool type; type 4 updates the presenter state; type 11 sets the UI state
 * from the bar and pointer flags. Other types are ignored.
 */
package us.zoom.feature.annotate.toolbar.toolbar

import com.belrozo.annotate.protos.AnnotationProtos
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.component.sdk.annotatedef.def.AnnoUIState
import us.zoom.proguard.AnnoEvent

internal class AnnoEventCollector(private val container: AnnoToolbarContainer) :
    FlowCollector<AnnoEvent<AnnotationProtos.AnnoEventInfo>> {
    override suspend fun emit(value: AnnoEvent<AnnotationProtos.AnnoEventInfo>) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: AnnoEvent<AnnotationProtos.AnnoEventInfo>) {
        if (!container.shouldHandle(event.source)) {
            return
        }
        when (event.info.eventType) {
            0 -> {
                val toolType = event.info.toolType
                container.toolType = toolType
                // A tool type of 0 is still stored, but it skips tool selection, the color update
                // and the refresh.
                if (toolType != 0) {
                    if (container.shouldApplyTool()) {
                        container.toolProvider?.selectTool(toolType, false)
                    }
                    container.updateColor(event.info.colorValid, event.info.color)
                    container.refresh()
                }
            }

            4 -> {
                container.presenterState.update()
            }

            11 -> {
                // only the presenter follows the bar / pointer visibility
                container.callback?.apply {
                    if (isPresenter()) {
                        // showBar is checked before showPoint, so when both are set the state
                        // becomes SHOW_BAR, and only that branch refreshes the callback.
                        when {
                            event.info.showBar -> {
                                container.uiState = AnnoUIState.SHOW_BAR
                                container.callback?.refresh()
                            }

                            event.info.showPoint -> {
                                container.uiState = AnnoUIState.SHOW_POINT
                            }

                            else -> {
                                container.uiState = AnnoUIState.SHOW_NONE
                            }
                        }
                    }
                }
            }
        }
    }
}
