/*
 * Collects AI interpreter status values, logs each one and pushes a freshly computed
 * "btn_ai_interpreter" state to the controller.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AiInterpreterStatus
import us.zoom.proguard.ZmLog as ZmLogger

internal class ZmToolbarPageControllerAiInterpreterStatusCollector(
    private val controller: ZmToolbarPageController
) : FlowCollector<AiInterpreterStatus> {

    /**
     * The status value is not passed on; the controller derives the button state itself.
     */
    override suspend fun emit(value: AiInterpreterStatus) {
        ZmLogger.log("ZmToolbarPageController", "[aiInterpretationStatus] change to:" + value)
        controller.updateButton(
            "btn_ai_interpreter",
            controller.aiInterpreterButtonState()
        )
    }
}
