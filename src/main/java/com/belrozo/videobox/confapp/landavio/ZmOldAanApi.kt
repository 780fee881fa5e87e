/*
 * Implements IZmAanApi for the meeting framework and is the object that initAfterConfReady
 * registers with ZmAanUiMgr. Page open and close calls are forwarded to AanAppsPage, and app
 * details are shown either in the app through RtmsServiceMgr or by opening a URL with ViewUtils.
 */
package com.belrozo.videobox.confapp.landavio

import android.content.Context
import landavio.ui.AanAppsPage
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.IAanAppsDataResource
import us.zoom.proguard.IAanMeetingDataResource
import us.zoom.proguard.IZmAanApi
import us.zoom.proguard.RtmsServiceMgr
import us.zoom.proguard.ViewUtils

class ZmOldAanApi(
    override val appsDataResource: IAanAppsDataResource,
    override val meetingDataResource: IAanMeetingDataResource
) : IZmAanApi {

    override fun closeAanPage(context: Context) {
        AanAppsPage.closeAanPage(context)
    }

    override fun showAanViewApps(context: Context) {
        AanAppsPage.showAanViewApps(context)
    }

    override fun showAppDetailPage(
        context: Context,
        appId: String,
        userSystemBrowser: Boolean,
    ): Boolean {
        // Returns true only when details are shown in the app, which needs both that the system
        // browser was not requested and that the session type for the current instance type is 0.
        // Otherwise it opens the app's first-page URL if one exists and returns false, even when
        // that URL was opened.
        if (!userSystemBrowser && (ZmMeetingSDKMgr.getInstance().getMeetingApis().getSessionApi()
                .getSessionType(ZmMeetingSDKMgr.getInstance().getMeetingApis().getConfInstType()) == 0)) {
            RtmsServiceMgr.showAppDetailPage(appId)
            return true
        }
        // otherwise open the app's first page by its url
        RtmsServiceMgr.getAanAppFirstPageUrl(appId)?.let {
            ViewUtils.openUrl(context, it)
        }
        return false
    }
}
