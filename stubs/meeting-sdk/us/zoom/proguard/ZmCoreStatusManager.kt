// Stands in for a missing part of the meeting SDK: the status-bar manager of the engine's own meeting states: the meeting's
// timer while the timer setting is on, and its encryption sign, both from the meeting's status controller; and the apps
// icon while the meeting screen's RtmsUiViewModel says so, whose click opens the apps panel.
package us.zoom.proguard

import android.content.Context
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModelProvider
import launcher.AanLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.meeting_status.common.MeetingStatusControllerImpl
import us.zoom.rtms.sdk.RtmsUiViewModel
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

class ZmCoreStatusManager(
    sdk: MeetingSdk,
    eventBus: EventBus2,
    private val activeScope: CoroutineScope,
    private val context: Context?,
) : BaseStatusManager("core_status") {
    private val statusController = MeetingStatusControllerImpl()

    override fun onInitialize() {
        statusController.initialize()
        statusController.refreshMeetingConnectedTimer()
        statusController.monitorEncryptionState(true)
        activeScope.launch {
            snapshotFlow { statusController.encryptionLabelState.value }.collect { state ->
                if (state is MeetingTimerState && state.isVisible) putStatusItem(StatusItem(TIMER_ID, state.time, isFixedDisplay = true))
                else removeStatusItem(TIMER_ID)
            }
        }
        activeScope.launch {
            snapshotFlow { statusController.encryptionState.value }.collect { state ->
                val label = state?.labelRes?.let { context?.getString(it) }
                if (label != null) putStatusItem(StatusItem(ENCRYPTION_ID, label, iconId = state.iconRes ?: 0, isFixedDisplay = true))
                else removeStatusItem(ENCRYPTION_ID)
            }
        }
        ZMActivity.getFrontActivity()?.let { activity ->
            activeScope.launch {
                ViewModelProvider(activity)[RtmsUiViewModel::class.java].aanIconStatusFlow.collect { show ->
                    if (show) putStatusItem(StatusItem(AAN_ID, iconId = R.drawable.icon_aan_app_default_logo, isFixedDisplay = true,
                        onClick = { AanLauncher.launcher.openAanPanel(activity) }))
                    else removeStatusItem(AAN_ID)
                }
            }
        }
    }

    override fun onCleanup() {
        statusController.release()
    }

    private companion object {
        const val TIMER_ID = "meeting_timer"
        const val ENCRYPTION_ID = "encryption"
        const val AAN_ID = "aan_apps"
    }
}
