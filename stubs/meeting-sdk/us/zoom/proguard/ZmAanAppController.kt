// Stands in for a missing part of the meeting SDK: the controller of an app-access notice: it answers an app's request, or
// opens the app the host let in, and closes the notice.
package us.zoom.proguard

import android.content.Context
import landavio.ui.AanNoticeBottomDialog
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.landavio.ZmAanUiMgr

class ZmAanAppController(private val pageController: PageController) : ZmAbsComposePageController() {
    override fun getContext(): Context? = AppContextProvider.getAppContext()

    fun respond(context: Context, config: NoticeUiType.SendRequestConfig, approved: Boolean) {
        ZmAanUiMgr.api?.appsDataResource?.respond(listOf(config.appId), approved)
        pageController.refresh()
        close(context)
    }

    fun openApp(context: Context, config: NoticeUiType.ReceiveResponseConfig) {
        ZmAanUiMgr.launchAanApp(context, config.appId)
        close(context)
    }

    fun close(context: Context) {
        // A page's context may wrap the activity that holds the notice.
        AanNoticeBottomDialog.dismissNotice(context.findActivity() ?: context)
    }
}
