// Stands in for a missing part of the meeting SDK: the controller of the app-access page: it lists the meeting's apps and
// pending requests from the registered API's data and answers the requests.
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import landavio.ui.AanComposeSheet
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.landavio.ZmAanUiMgr

class PageController : ZmAbsComposePageController() {
    private val requestingVisible = MutableStateFlow(false)
    private val appsExceptRequested = MutableStateFlow(emptyList<AppItem>())
    private val requested = MutableStateFlow(emptyList<RequestItem>())

    override fun getContext(): Context? = AppContextProvider.getAppContext()

    override fun onLoad() = refresh()

    fun requestingVisible(): StateFlow<Boolean> = requestingVisible

    fun appsExceptRequested(): StateFlow<List<AppItem>> = appsExceptRequested

    fun requested(): StateFlow<List<RequestItem>> = requested

    fun refresh() {
        val api = ZmAanUiMgr.api
        val requests = api?.appsDataResource?.requests().orEmpty()
        val requestedIds = requests.map { it.appInfo().appId() }.toSet()
        requested.value = requests
        appsExceptRequested.value = api?.appsDataResource?.apps().orEmpty().filter { it.appInfo().appId() !in requestedIds }
        requestingVisible.value = api?.meetingDataResource?.isHost() == true
    }

    fun closeAan(activity: Activity) {
        ZmAanUiMgr.api?.closeAanPage(activity)
    }

    fun showMoreInfo(activity: Activity) = AanComposeSheet.showAanSheet(activity, ZmAanPageType.Info)

    fun approveAll() = respondAll(true)

    fun denyAll() = respondAll(false)

    private fun respondAll(approved: Boolean) {
        ZmAanUiMgr.api?.appsDataResource?.respond(requested.value.map { it.appInfo().appId() }, approved)
        refresh()
    }
}
