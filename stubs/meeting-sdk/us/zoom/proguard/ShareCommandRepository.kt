// Stands in for a missing part of the meeting SDK: carries out the share-out jobs' commands on the presenter's host:
// what is shared out, the loading flag, alerts and the screen share's start.
package us.zoom.proguard

import android.content.Intent
import com.belrozo.cmmlib.AppUtil
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.share.outer.base.ISharePresenterHost

class ShareCommandRepository(private val host: ISharePresenterHost) {
    val appCtx get() = host.appCtx
    val lifecycleScope get() = host.lifecycleScope

    /** How many shares went out. */
    var happened = 0
        private set

    fun loading(show: Boolean) {
        MeetingSettingsHolder.shareUiStates.loading.value = show
    }

    fun alert(alert: AlertContracts) {
        lifecycleScope?.launch { host.notifications.setAlert(alert) }
    }

    fun remove(path: String) = AppUtil.delShareTmp(path)

    fun reset() {
        MeetingSettingsHolder.shareUiStates.feedDataState.value = ShareOutFeedDataState.NotReady
    }

    fun stop() {
        MeetingSettingsHolder.shareUiStates.contentInfo.value = null
    }

    fun execute(command: ShareCommands) {
        MeetingSettingsHolder.shareUiStates.contentInfo.value = command
        MeetingSettingsHolder.shareUiStates.feedDataState.value = ShareOutFeedDataState.Ready()
    }

    fun happen() {
        happened++
    }

    fun shareScreen(resultData: Intent) {
        MeetingSettingsHolder.di.getScreenShareApi().startSending(resultData)
    }
}
