// Stands in for a missing part of the meeting SDK: what the AI interpreter's parts need from the manager that holds them.
package us.zoom.component.businessline.meeting.feature.ai_interpreter.base

import kotlinx.coroutines.CoroutineScope
import us.zoom.proguard.AiInterpreterNotification
import us.zoom.proguard.AiInterpreterUiState

interface IAiInterpreterHost {
    val mainScope: CoroutineScope
    val notification: AiInterpreterNotification
    val uiState: AiInterpreterUiState
    val di: us.zoom.proguard.AiInterpreterDi
}
