/*
 * Holds the gallery's current page, page count and visible video items as state flows for a
 * Compose page. The UI reports page count and page size through the onGallery callbacks and moves
 * between pages with the click handlers, which stop at the first and last page. Items are rebuilt
 * by refreshItems on prepare, on a changed page size, on a gallery refresh event and on a video
 * order update for this controller's conference instance. onPrepare registers the video order
 * listener and onClear removes it, so the two calls come as a pair.
 */
package us.zoom.component.businessline.meeting.feature.scene.gallery.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.CustomEvent
import us.zoom.proguard.EventBus2
import us.zoom.proguard.FeatureFlags2
import us.zoom.proguard.GalleryItem
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.VideoOrderListener
import us.zoom.proguard.ZmLog

/**
 * Tracks gallery pagination state and the list of video items shown in the gallery.
 */
class ZmGalleryPageController(
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
    private val appCtx: Context
) : ZmAbsComposePageController() {

    override fun getContext(): Context = appCtx

    /**
     * Resolved once at construction, so every refresh and the order-listener check use this same
     * instance.
     */
    private val confInstInfo: ConfInstInfo = sdk.providers().confInsts().getConfInstInfo(
        8, 65535
    )

    private val _currentPage = MutableStateFlow(0)
    val currentPage: StateFlow<Int> = _currentPage

    private val _pageCount = MutableStateFlow(1)
    val pageCount: StateFlow<Int> = _pageCount

    private val _items = MutableStateFlow<List<GalleryItem>>(emptyList())
    val items: StateFlow<List<GalleryItem>> = _items

    /**
     * Null until the UI reports a positive size, and refreshItems fetches without a limit until
     * then.
     */
    private var pageSize: Int? = null

    private val videoOrderListener = object : VideoOrderListener {
        override fun OnVideoOrderUpdated(confInstInfo: ConfInstInfo) {
            // Updates for other conference instances are ignored by comparing instance keys.
            if (this@ZmGalleryPageController.confInstInfo.instanceKey() == confInstInfo.instanceKey()) {
                refreshItems(this@ZmGalleryPageController.confInstInfo)
            }
        }
    }

    fun onClickNextPage() {
        val current = currentPage.value
        val maxPage = pageCount.value - 1
        if (current >= maxPage) {
            return
        }
        val next = current + 1
        ZmLog.d("ZmGalleryPageController", "onClickNextPage called, $current-->$next")
        _currentPage.value = next
    }

    fun onClickPrevPage() {
        val current = currentPage.value
        if (current <= 0) {
            return
        }
        val prev = current - 1
        ZmLog.d("ZmGalleryPageController", "onClickPrevPage called, $current-->$prev")
        _currentPage.value = prev
    }

    fun onGalleryPageCountChanged(pageCount: Int) {
        ZmLog.d("ZmGalleryPageController", "onGalleryPageCountChanged called, pageCount=$pageCount")
        _pageCount.value = pageCount
        val current = _currentPage.value
        val maxPage = pageCount - 1
        // Example: with the current page at 4 and a new count of 3, the page drops to 2.
        if (current > maxPage) {
            _currentPage.value = maxPage
        }
    }

    fun onGalleryPageSizeChanged(pageSize: Int) {
        ZmLog.d("ZmGalleryPageController", "onGalleryPageSizeChanged called, pageSize=$pageSize")
        if (pageSize <= 0) {
            return
        }
        // An unchanged size skips the refresh.
        if (this.pageSize == pageSize) {
            return
        }
        this.pageSize = pageSize
        refreshItems(confInstInfo)
    }

    override fun onPrepare() {
        super.onPrepare()
        refreshItems(confInstInfo)
        listenToCustomEvents()
        sdk.sinks().videoOrderListeners().observe(videoOrderListener)
    }

    private fun listenToCustomEvents() {
        // The subscription ends with the clear scope, so onClear does not unsubscribe it.
        eventBus.observeCustomEvents(clearScope) { event ->
            when (event) {
                is CustomEvent.GalleryRefresh -> refreshItems(confInstInfo)
                else -> {}
            }
        }
    }

    override fun onClear() {
        super.onClear()
        // Undoes the registration made in onPrepare so the listener no longer refreshes a cleared
        // controller.
        sdk.sinks().videoOrderListeners().unobserve(videoOrderListener)
    }

    private fun refreshItems(confInstInfo: ConfInstInfo) {
        val galleryOrderEnabled = FeatureFlags2.isGalleryOrderEnabled()
        val provider = sdk.providers().video().layoutProvider()
        // The same flag value is passed for both of the provider's boolean arguments, and it is
        // true only when gallery ordering is off.
        val selfIndex = !galleryOrderEnabled
        // One slot is held back from the page size: a pageSize of 9 gives a limit of 8, and no
        // size gives Int.MAX_VALUE.
        val limit = pageSize
            ?.takeIf { it > 0 }
            ?.minus(1)
            ?: Int.MAX_VALUE
        val itemsList = provider.getVideoUsers(confInstInfo, selfIndex, selfIndex, limit, emptyList())
        // With the flag on, at most 49 items are kept.
        val displayedList = if (galleryOrderEnabled) {
            itemsList.take(minOf(itemsList.size, 49))
        } else {
            itemsList
        }
        // Only the conference instance and user ID are kept for each user.
        _items.value = displayedList.map { user -> GalleryItem(user.confInstInfo, user.userID) }
    }

    companion object {
        private const val TAG = "ZmGalleryPageController"
    }
}
