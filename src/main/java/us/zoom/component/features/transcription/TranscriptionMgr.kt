/*
 * Keeps one process-wide transcription module: an optional API, a session of components and a flag
 * that gates most entry points. The composables read UI state flows from the session's stop and
 * detail controllers and send user actions back to them. The detail page's stop action either goes
 * to the stop controller or shows a toast, depending on the API's stop-button state. Call
 * initialize before the getters that return null while uninitialized; release undoes it and
 * installs a fresh session.
 */
package us.zoom.component.features.transcription

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrozo.videobox.confapp.ConfAppProtos
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import us.zoom.component.features.transcription.business.TranscriptionSinkDispatcher
import us.zoom.component.features.transcription.data.StopTranscriptionUIState
import us.zoom.prism.toast.ZMPrismToast
import us.zoom.proguard.AppContextProvider
import us.zoom.proguard.AskHostDialog
import us.zoom.proguard.CoroutineHost
import us.zoom.proguard.DetailPage
import us.zoom.proguard.RequestReceivedDialog
import us.zoom.proguard.StopConfirmDialog
import us.zoom.proguard.TranscriptionApi
import us.zoom.proguard.TranscriptionComponents
import us.zoom.proguard.TranscriptionDelegate
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

object TranscriptionMgr {
    private const val TAG = "TranscriptionMgr"

    /**
     * Set only by initialize and cleared only by release; while false, the dispatcher, delegate
     * and host getters return null and the stop or dismiss calls do nothing.
     */
    private var initialized = false
    private var api: TranscriptionApi? = null

    /**
     * Replaced on release, so a reference taken earlier through getSession still points at the
     * released components and their cancelled scope.
     */
    private var session: TranscriptionComponents = TranscriptionComponents()

    enum class UIArchType {
        VIDEOBOX,
        BUSINESS_LINE,
    }


    @Composable
    fun createStopTranscriptionDialog(onDismiss: () -> Unit) {
        val controller = session.stopController
        val uiState by controller.uiStateFlow().collectAsStateWithLifecycle()
        val dialogType = uiState.dialogType

        when (dialogType) {
            StopTranscriptionUIState.StopDialogType.STOP_CONFIRM -> StopConfirmDialog.Content(
                uiState.show,
                { controller.confirmStop() },
                { controller.dismiss().also { onDismiss() } },
                { controller.onCancel() },
                uiState.dismissOnBackPress,
            )

            StopTranscriptionUIState.StopDialogType.ASK_HOST -> AskHostDialog.Content(
                { controller.askHost() },
                { controller.dismiss().also { onDismiss() } },
            )

            StopTranscriptionUIState.StopDialogType.REQUEST_RECEIVED -> RequestReceivedDialog.Content(
                uiState.requesterName,
                uiState.show,
                { controller.acceptRequest() },
                { controller.declineRequest().also { onDismiss() } },
                { controller.onCancel() },
                uiState.requestDismissOnBackPress,
            )

            else -> {
                // do nothing
            }
        }
    }

    @Composable
    fun createTranscriptionDetailPage(onDismiss: () -> Unit) {
        val controller = session.detailController
        val uiState by controller.uiStateFlow().collectAsStateWithLifecycle()

        // The Unit key makes this reset run once when the page enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            controller.reset()
        }

        val show = uiState.isVisible

        // Re-runs whenever visibility changes, and also on first composition, so a page that
        // starts hidden is dismissed right away.
        LaunchedEffect(show) {
            if (!uiState.isVisible) {
                onDismiss()
            }
        }

        DetailPage.Content(
            uiState,
            { controller.close() },
            {
                // Stop directly when allowed; otherwise ask a host, or tell why asking is not possible
                if (controller.canStopDirectly()) {
                    session.stopController.onStopRequested()
                } else {
                    // With no API set or no stop-button state, the fallback reason is the
                    // clickable value, which reaches the else branch and asks a host.
                    val reason = api?.stopButtonState()?.notClickableReason()
                        ?: ConfAppProtos.AskStopTranscriptButtonNotClickableReason.ASK_STOP_TRANSCRIPT_BUTTON_CLICKABLE
                    when (reason) {
                        ConfAppProtos.AskStopTranscriptButtonNotClickableReason.ASK_STOP_TRANSCRIPT_BUTTON_NOT_CLICKABLE_NO_HOST_IN_MEETING ->
                            ZMPrismToast.create(
                                getAppContext(),
                                getAppContext().getString(R.string.zm_ask_stop_transcript_no_host_1121770),
                            ).setType(2).show()

                        ConfAppProtos.AskStopTranscriptButtonNotClickableReason.ASK_STOP_TRANSCRIPT_BUTTON_NOT_CLICKABLE_NO_SUPPORTED_HOST_IN_MEETING ->
                            ZMPrismToast.create(
                                getAppContext(),
                                getAppContext().getString(R.string.zm_ask_stop_transcript_host_not_supported_1121770),
                            ).setType(2).show()

                        else -> session.stopController.onAskHostRequested()
                    }
                }
                // Runs after every branch, so the page closes even when only a toast was shown.
                controller.close()
            },
        )
    }


    fun getApi(): TranscriptionApi? = api

    fun setApi(api: TranscriptionApi) {
        this.api = api
    }

    fun getSession(): TranscriptionComponents = session

    /**
     * Null until initialize runs, so callers must handle the uninitialized case.
     */
    fun getSinkDispatcher(): TranscriptionSinkDispatcher? =
        if (initialized) session.sinkDispatcher() else null

    fun getAppContext(): Context = AppContextProvider.context()

    fun getDelegate(): TranscriptionDelegate? =
        if (initialized) session.delegate else null

    fun isInitialized(): Boolean {
        return initialized
    }

    fun getTranscriptionHost(): CoroutineHost? {
        return if(initialized) session.host else null
    }

    fun initialize() {
        // Repeated calls return early, so the host is registered with the dispatcher only once per
        // session.
        if (initialized) return
        initialized = true
        session.sinkDispatcher().register(session.host)
        ZmLog.info(TAG, "Transcription module initialized")
    }


    /**
     * Only closes the detail page through its controller; requestStopTranscription is the call
     * that goes to the stop coordinator.
     */
    fun stopTranscription() {
        if (!initialized) return
        session.detailController.close()
    }

    fun requestStopTranscription() {
        if (!initialized) return
        session.stopCoordinator.requestStop()
    }

    fun release() {
        if (!initialized) return
        session.sinkDispatcher().unregister(session.host)
        // Cancels the running child jobs, then the scope itself, so no session work outlives the
        // release.
        session.coroutineScope().coroutineContext.cancelChildren()
        session.coroutineScope().cancel()
        // A new session means the next initialize registers a fresh host on a fresh dispatcher.
        session = TranscriptionComponents()
        initialized = false
        ZmLog.info(TAG, "Transcription module released")
    }

    fun dismissDetailPage() {
        if (!initialized) return
        session.detailController.reset()
    }
}
