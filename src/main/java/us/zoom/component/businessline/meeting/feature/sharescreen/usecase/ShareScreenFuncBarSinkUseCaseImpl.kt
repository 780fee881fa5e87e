/*
 * Sends an annotation event when the recording status changes, but only when the current meeting
 * settings' instance config matches the given instance type. The event carries that type and the
 * current annotation parameters and is sent on a coroutine launched in the injected scope. Nothing
 * happens if the notifier or the settings state is absent.
 */
package us.zoom.component.businessline.meeting.feature.sharescreen.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.MeetingSettingsHolder
import us.zoom.proguard.ShareScreenFuncBarSinkUseCase
import us.zoom.proguard.ViewInstManager

internal class ShareScreenFuncBarSinkUseCaseImpl(private val scope: CoroutineScope) : ShareScreenFuncBarSinkUseCase {
    companion object {
        private const val TAG = "ShareScreenFuncBarSinkUseCaseImpl"
    }

    override fun onRecordStatusChange(instType: Int) {
        val annoViewModel = ViewInstManager.getNotifier() ?: return
        val curMeetSettingState = MeetingSettingsHolder.getUiState()
            .getSettingsState().value ?: return
        val curInstConfig = curMeetSettingState.getInstConfig()

        // A status change for any other instance type is ignored.
        if (curInstConfig.confInstType == instType) {
            scope.launch {
                annoViewModel.notifyEvent(AnnoEvent(AnnoInstConfig(instType, curMeetSettingState.getAnnoParam()), Unit))
            }
        }
    }
}
