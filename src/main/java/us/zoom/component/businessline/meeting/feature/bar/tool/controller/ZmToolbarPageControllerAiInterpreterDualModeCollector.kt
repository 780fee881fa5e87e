/*
 * Reacts to each AI interpreter dual-mode state collected from a flow by logging it and refreshing
 * the "btn_ai_interpreter" toolbar button through the controller.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AiInterpreterDualModeState
import us.zoom.proguard.ZmLog as ZmLogger

internal class ZmToolbarPageControllerAiInterpreterDualModeCollector(
    private val controller: ZmToolbarPageController
) : FlowCollector<AiInterpreterDualModeState> {

    /**
     * The emitted value is only logged, and the button state is recomputed from
     * aiInterpreterButtonState() rather than taken from the value.
     */
    override suspend fun emit(value: AiInterpreterDualModeState) {
        ZmLogger.log("ZmToolbarPageController", "[aiInterpretationDualModeState] change to:" + value)
        controller.updateButton(
            "btn_ai_interpreter",
            controller.aiInterpreterButtonState()
        )
    }
}
