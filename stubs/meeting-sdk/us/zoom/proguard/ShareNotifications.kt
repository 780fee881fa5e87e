// Stands in for a missing part of the meeting SDK: the share module's notifications to the meeting screens (alerts,
// UI requests, requests to the share UI and video rotations), as flows.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ShareNotifications {
    private val alertFlow = MutableSharedFlow<AlertContracts>(extraBufferCapacity = 16)
    private val uiEventFlow = MutableSharedFlow<ShareUiEvent>(extraBufferCapacity = 16)
    private val executionFlow = MutableSharedFlow<ExternalExecution>(extraBufferCapacity = 16)
    private val rotationFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 16)

    val alerts: SharedFlow<AlertContracts> = alertFlow
    val uiEvents: SharedFlow<ShareUiEvent> = uiEventFlow
    val videoRotationFlow: SharedFlow<Unit> = rotationFlow

    fun getEventFlow(): SharedFlow<AlertContracts> = alerts

    fun getExternalExecution(): SharedFlow<ExternalExecution> = executionFlow

    suspend fun setAlert(alert: AlertContracts) = alertFlow.emit(alert)

    suspend fun send(alert: AlertContracts) = alertFlow.emit(alert)

    suspend fun postUiEvent(event: ShareUiEvent) = uiEventFlow.emit(event)

    fun execute(execution: ExternalExecution) = executionFlow.tryEmit(execution)

    fun notifyVideoRotation() = rotationFlow.tryEmit(Unit)
}
