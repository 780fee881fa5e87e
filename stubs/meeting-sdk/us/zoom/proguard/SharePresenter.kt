// Stands in for a missing part of the meeting SDK: the share-out presenter. It hosts the presenter's data sources and
// job helper on the meeting's main scope, the share module's state and its notifications.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import us.zoom.component.businessline.meeting.feature.share.outer.base.ISharePresenterHost
import us.zoom.component.businessline.meeting.feature.share.outer.datasource.SharePresenterCommandDataSource
import us.zoom.component.businessline.meeting.feature.share.outer.datasource.SharePresenterPermissionDataSource
import us.zoom.component.businessline.meeting.feature.share.outer.helper.ShareOutJobHelper

class SharePresenter : ISharePresenterHost {
    override val api: ShareServiceApi? = ShareServiceApi()
    override val lifecycleScope: CoroutineScope? get() = ApiProvider.mainScope()
    override val uiState: MeetingSettingsHolder.UiState get() = MeetingSettingsHolder.uiState
    override val notifications: ShareNotifications get() = MeetingSettingsHolder.notifications
    override val appCtx: Context? get() = AppContextProvider.getAppContext()

    val commandDataSource by lazy { SharePresenterCommandDataSource(this) }
    val permissionDataSource by lazy { SharePresenterPermissionDataSource(this) }
    val jobHelper by lazy { ShareOutJobHelper(ShareCommandRepository(this)) }

    /** The share settings are the share sheet's. */
    fun openShareSettings(context: Context, entry: ShareSettingsEntry) {
        commandDataSource.showShareSheet()
    }
}
