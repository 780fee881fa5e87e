// Stands in for a missing part of the meeting SDK: the phone engine's voicemail event flows for a chat session; with no phone engine there is no flow.
package us.zoom.proguard

import F7.u_2
import kotlinx.coroutines.flow.Flow

class VoicemailFlowService {
    fun getVoicemailMediaStateFlow(sessionId: String?): Flow<Int>? = null
    fun getOnDeleteSharedFlow(sessionId: String?): Flow<String>? = null
    fun getOnVoicemailAddFlow(sessionId: String?): Flow<u_2>? = null
    fun getVoicemailEnableFlow(sessionId: String?): Flow<Boolean>? = null
    fun getPBXFunctionEnableFlow(): Flow<Boolean>? = null
    fun getTelemetryEventFlow(sessionId: String?): Flow<Int>? = null
}
