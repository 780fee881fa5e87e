// Stands in for a missing part of the meeting SDK: the controller of the app-access bottom sheet: the app whose details it
// shows, its lead action, the app's detail page and the sheet's links.
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import landavio.ui.AanComposeSheet
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.component.features.landavio.ZmAanUiMgr

class ZmAanPageController(private val pageController: PageController) : ZmAbsComposePageController() {
    private val itemUiCell = MutableStateFlow<ZmAanItemUiCell?>(null)

    override fun getContext(): Context? = AppContextProvider.getAppContext()

    fun itemUiCellFlow(): StateFlow<ZmAanItemUiCell?> = itemUiCell

    fun selectItem(cell: ZmAanItemUiCell) {
        itemUiCell.value = cell
    }

    fun dismiss(context: Context) = AanComposeSheet.closeAanSheet(context)

    fun onDoneClick(activity: Activity) = dismiss(activity)

    // A request's lead action approves it.
    fun onHeaderClick(activity: Activity, header: ZmAanItemUiCell.Header) {
        val cell = itemUiCell.value as? RequestItem ?: return
        ZmAanUiMgr.api?.appsDataResource?.respond(listOf(cell.appInfo().appId()), true)
        pageController.refresh()
    }

    fun showAppDetails(activity: Activity, appId: String, appName: String) {
        ZmAanUiMgr.api?.showAppDetailPage(activity, appId, false)
    }

    fun openLink(url: String) {
        val context = getContext() ?: return
        ViewUtils.openUrl(context, url)
    }
}
