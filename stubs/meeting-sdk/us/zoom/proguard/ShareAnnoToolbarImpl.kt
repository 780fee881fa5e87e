// Stands in for a missing part of the meeting SDK: the floating toolbar while this device shares its screen: a share
// screen function bar for the shared instance, whose draw bar and buttons call that instance's callbacks.
package us.zoom.proguard

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import us.zoom.component.businessline.meeting.feature.sharescreen.view.ShareScreenFuncBar

class ShareAnnoToolbarImpl : ShareAnnoToolbar {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var funcBar: ShareScreenFuncBar? = null
    private var viewInstInfo: ViewInstInfo? = null
    private var hdpi = false

    override fun init(context: Context) {
        funcBar = ShareScreenFuncBar(context)
    }

    override fun setViewInstInfo(viewInstInfo: ViewInstInfo) {
        this.viewInstInfo = viewInstInfo
        // The share takes the resolution that the bar asks for.
        ShareScreenInstManager.attach(viewInstInfo, null, scope) { hdpi = it; true }
        funcBar?.bindViewInstInfo(viewInstInfo)
    }

    override fun isInited(): Boolean = viewInstInfo != null

    override fun start() {
        val bar = funcBar ?: return
        bar.initialize()
        bar.showFuncBar()
    }

    override fun refresh() {
        funcBar?.restartFuncBar()
    }

    override fun destroy() {
        funcBar?.hideFuncBar()
        funcBar = null
        viewInstInfo?.let(ShareScreenInstManager::detach)
        viewInstInfo = null
        scope.cancel()
    }

    override fun isHdpi(): Boolean = funcBar?.currentHdpi ?: hdpi

    override fun setHdpi(hdpi: Boolean) {
        funcBar?.updateHdpi(hdpi)
    }
}
