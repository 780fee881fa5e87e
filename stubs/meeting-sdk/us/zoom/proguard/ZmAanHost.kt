// Stands in for a missing part of the meeting SDK: what the app-access UI runs on while the meeting lasts: its scope, the
// RTMS event stream, the page, sheet and notice controllers, and the listener that keeps them current.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import us.zoom.uicommon.activity.ZMActivity

class ZmAanHost {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val rtmsEvents = RtmsEventFlow()
    val pageController = PageController()
    val bottomSheetController = ZmAanPageController(pageController)
    val appController = ZmAanAppController(pageController)

    val uiListener: AanUiListener = object : AanUiListener {
        override fun clearNotice() {
            ZMActivity.getFrontActivity()?.let { appController.close(it) }
        }

        override fun onAppAccessChanged(appId: String, ownerIndex: Long) = pageController.refresh()

        override fun onRtmsAppStatusChange(ownerIndex: Long, appId: String, statusType: Int) = pageController.refresh()

        override fun onAANAppStatusChanged(appId: String, ownerIndex: Long, statusType: Int) = pageController.refresh()

        override fun onAANListUpdated() = pageController.refresh()
    }
}
