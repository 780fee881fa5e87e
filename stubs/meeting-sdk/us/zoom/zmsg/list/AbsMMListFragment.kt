// Stands in for a missing part of the meeting SDK: the base of the messenger's home-tab lists: the lifecycle their data lives in, their messenger receivers, deep links and first-draw tracking.
package us.zoom.zmsg.list

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import us.zoom.feature.mmchat.uicomm.home.AbsHomeTabFragment
import us.zoom.proguard.DeepLinkViewModel
import us.zoom.proguard.FilterItem
import us.zoom.proguard.ListLoadInfo
import us.zoom.proguard.PageDrawTracker
import us.zoom.proguard.PageTrackConfig
import us.zoom.proguard.UICallReceiver
import us.zoom.zmsg.list.unread.MergedTabUnreadViewModel

abstract class AbsMMListFragment<K, V : FilterItem<K>> : AbsHomeTabFragment<K, V>() {
    protected abstract val unreadViewModel: MergedTabUnreadViewModel

    // Whether data observers live with the view rather than with the fragment.
    protected open val useViewLifecycleForData: Boolean = false

    protected open val dataLifecycleOwner: LifecycleOwner
        get() = if (useViewLifecycleForData) viewLifecycleOwner else this

    protected val deepLinkViewModel: DeepLinkViewModel by activityViewModels()

    protected open val trackConfig: PageTrackConfig? = null

    private var receivers: List<UICallReceiver> = emptyList()
    private var loadStartTime = 0L

    protected abstract fun createUICallReceivers(): List<UICallReceiver?>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receivers = createUICallReceivers().filterNotNull()
    }

    override fun onDestroyView() {
        receivers = emptyList()
        super.onDestroyView()
    }

    protected fun notifyLoadStart() { loadStartTime = SystemClock.elapsedRealtime() }

    protected fun notifyDataEnd(info: ListLoadInfo) = notifyDataEndState(info.finished)

    protected fun notifyDataLocalEnd(info: ListLoadInfo) = notifyDataLocalEndState(info.finished)

    protected fun notifyDataEndState(success: Boolean) = endTrack(success, false)

    protected fun notifyDataLocalEndState(success: Boolean) = endTrack(success, true)

    // Once a load that was tracked ends, the page reports how long its first draw took.
    private fun endTrack(success: Boolean, local: Boolean) {
        val config = trackConfig ?: return
        if (loadStartTime == 0L) return
        onDrawEnd(PageDrawTracker.PageTrack(config, SystemClock.elapsedRealtime() - loadStartTime, success, local))
        loadStartTime = 0L
    }

    protected open fun onDrawEnd(pageTrack: PageDrawTracker.PageTrack) {}
}
