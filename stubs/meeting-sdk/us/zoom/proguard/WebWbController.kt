// Stands in for a missing part of the meeting SDK: the web whiteboard engine's controller. No engine here: it keeps the whiteboard's
// state in memory (enabled, opened, shared, shown, urls) and tells the UI notify what changed.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class WebWbController {
    private var enabled = false
    private var blocked = false
    private var opened = false
    private var sharing = false
    private var visible = false
    private var url: String? = null
    private val boundWebViews = HashMap<Int, String>()

    var isInMeeting = false
    var isWbShown = false
    val isCanvasReady: Boolean get() = visible && url != null
    var failedUrl: String = ""
    val exportFileType: Int = 0

    fun setWhiteboardEnabled(on: Boolean) { enabled = on }
    fun isWhiteboardEnabled(): Boolean = enabled
    fun isBlocked(): Boolean = blocked
    fun isWhiteboardOpened(): Boolean = opened
    fun isSharingWhiteboard(): Boolean = sharing
    fun isActive(): Boolean = visible

    fun openWhiteboard(activity: FragmentActivity) {
        opened = true
        WbUiHelper.showDashboard(WbDashboardEntry.MEETING, activity)
    }

    fun closeWhiteboard(activity: FragmentActivity) { opened = false; visible = false }
    fun closeWhiteboards(includeOthers: Boolean) { opened = false; visible = false }
    fun stopSharing() { sharing = false }
    fun releaseWhiteboard() { reset(); opened = false; sharing = false }

    fun initialize() { WebWbManager.meetingFeatureState().setJoined(true) }
    fun attach(activity: FragmentActivity) { isInMeeting = true }
    fun show(activity: FragmentActivity) { visible = true; isWbShown = true; WebWbManager.uiNotify()?.sinkShow(true) }
    fun hide(activity: FragmentActivity) { visible = false; isWbShown = false; WebWbManager.uiNotify()?.sinkShow(false) }
    fun setVisible(value: Boolean) { visible = value }
    fun dismissWhiteboardView() { visible = false; WebWbManager.uiNotify()?.notifyClear() }
    fun reset() { url = null; failedUrl = ""; boundWebViews.clear() }

    fun setUrl(value: String?) { url = value }
    fun getUrl(): String? = url
    fun getUrl(type: Int): String? = url
    fun getInstanceId(type: Int): String? = boundWebViews[type]
    fun getClusterName(withDefault: Boolean): String? = null
    fun prepareLoad() { failedUrl = "" }
    fun loadWhiteboard(activity: FragmentActivity) { show(activity) }
    fun loadUrl(value: String?) { url = value; sharing = value != null }
    fun retryLoad(value: String) { failedUrl = ""; loadUrl(value); refresh() }
    fun reload() { refresh() }
    fun clearPending() { WebWbManager.meetingFeatureState().setPending(false) }
    fun refresh() { WebWbManager.uiNotify()?.notifyWbWebStatusRefresh() }
    fun bindWebView(type: Int, webViewId: String) { boundWebViews[type] = webViewId }
    fun canExport(fragment: Fragment): Boolean = fragment.isAdded && isInMeeting
    fun enableViewPagerTouch(): Boolean = true
    fun release(activity: FragmentActivity?) { boundWebViews.clear() }
}
