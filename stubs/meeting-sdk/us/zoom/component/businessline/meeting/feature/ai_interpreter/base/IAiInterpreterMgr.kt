// Stands in for a missing part of the meeting SDK: what the AI interpreter's manager offers to the meeting's pieces.
package us.zoom.component.businessline.meeting.feature.ai_interpreter.base

import us.zoom.proguard.AiInterpreterDi
import us.zoom.proguard.AiInterpreterNotification
import us.zoom.proguard.AiInterpreterUiState

interface IAiInterpreterMgr {
    val di: AiInterpreterDi
    val uiState: AiInterpreterUiState
    val notification: AiInterpreterNotification

    fun initialize()
    fun release()
}
