/*
 * Lays out a single centred row of 16:9 video tiles on a GL surface and pages through a list of
 * gallery items. Starting a page, changing parameters, running the drawing units or resizing a
 * running surface all end in restartSubscription. That method waits briefly and then runs
 * updateLayout, which sizes the tiles, takes the current page's slice of streams and passes it to
 * updateUnits. updateUnits rebinds, blanks or lazily creates one render unit per slot. Lifecycle
 * start and stop events resume or pause rendering, and releasing the drawing units frees them and
 * cancels pending layout work.
 */
package us.zoom.component.businessline.meeting.feature.common.video

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import java.util.concurrent.CancellationException

import kotlin.math.min

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import us.zoom.component.businessline.meeting.render.unit.ZmVideoStreamRenderUnit
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.corekit.capability.renderer.view.ZmMultipleRendererView
import us.zoom.proguard.ConfKeyRendererDelegate
import us.zoom.proguard.DelegatingRenderExtension
import us.zoom.proguard.FrameRenderExtension
import us.zoom.proguard.GalleryItem
import us.zoom.proguard.GlViewArea
import us.zoom.proguard.KeyRendererDelegate
import us.zoom.proguard.OverlayBadgeOptions
import us.zoom.proguard.OverlayDrawer
import us.zoom.proguard.OverlayLabelOptions
import us.zoom.proguard.OverlayOptions
import us.zoom.proguard.OverlayRenderExtension
import us.zoom.proguard.RenderExtensionDelegate
import us.zoom.proguard.RenderScene
import us.zoom.proguard.SceneRenderExtension
import us.zoom.proguard.StateRenderExtension
import us.zoom.proguard.StreamRenderExtension
import us.zoom.proguard.StripeLayoutInfo
import us.zoom.proguard.ZmLog

class ZmStripeRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ZmMultipleRendererView(context, attrs) {

    companion object {
        private const val TAG = "ZmStripeRenderView"
        private const val INITIAL_PAGE = 0
        private const val PADDING = 6
        private const val MIN_LAYOUT_WIDTH = 144
        private const val MIN_LAYOUT_HEIGHT = 81
        private const val ASPECT_RATIO_WIDTH = 16f
        private const val ASPECT_RATIO_HEIGHT = 9f
        private const val SUBSCRIPTION_DELAY = 100L
        private const val UNIT_START_DELAY = 50L
        /**
         * Packed ARGB colour for slots that hold a stream; slots left without a stream are set to
         * transparent instead.
         */
        private const val UNIT_BACKGROUND_COLOR = -15000805
    }

    /**
     * Full stream list across all pages; each layout pass slices one page out of it.
     */
    private var streams: List<GalleryItem> = emptyList()
    /**
     * Requested page; getPageStreams clamps an out-of-range value to the last full window instead
     * of failing.
     */
    private var pageIndex: Int = INITIAL_PAGE
    private val units = mutableListOf<ZmVideoStreamRenderUnit>()
    private val layoutInfo = StripeLayoutInfo()
    /**
     * Last page count reported, so the callback fires only when the count changes; starting at 0
     * means an empty list never triggers it.
     */
    private var pageCount: Int = 0
    private var pageCountCallback: ((Int) -> Unit) = {}
    private val scope = MainScope()
    /**
     * Holds only the most recently scheduled layout pass, so a newer request can cancel an older
     * one.
     */
    private var subscriptionJob: Job? = null

    /**
     * Stores the page, streams and page-count callback, then hands over to the base class's
     * startRunning.
     */
    fun startRunningPage(
        pageIndex: Int,
        streams: List<GalleryItem>,
        callback: (Int) -> Unit
    ) {
        ZmLog.i(TAG, "startRunning called, pageIndex=$pageIndex, streamSize=${streams.size}")
        this.pageIndex = pageIndex
        this.streams = streams
        this.pageCountCallback = callback
        startRunning()
    }

    /**
     * Keeps the existing callback and only reschedules the layout with the new page and streams.
     */
    fun updateParams(pageIndex: Int, streams: List<GalleryItem>) {
        ZmLog.i(TAG, "updateParams called, pageIndex=$pageIndex, streamSize=${streams.size}")
        this.pageIndex = pageIndex
        this.streams = streams
        restartSubscription()
    }

    /**
     * Example: on a 2000x300 surface maxHeight is 288, giving 512x288 tiles and 1988/512 = 3 per
     * page. The row is 3*512+12 = 1548 wide, so left = 226 and top = 0.
     */
    private suspend fun updateLayout() {
        layoutInfo.viewWidth = glViewArea.width
        layoutInfo.viewHeight = glViewArea.height

        val maxWidth = layoutInfo.viewWidth - PADDING * 2
        val maxHeight = layoutInfo.viewHeight - PADDING * 2

        var unitWidth = (maxHeight / ASPECT_RATIO_HEIGHT * ASPECT_RATIO_WIDTH).toInt()
        var unitHeight = maxHeight

        if (unitWidth > maxWidth) {
            unitWidth = maxWidth
            unitHeight = (maxWidth / ASPECT_RATIO_WIDTH * ASPECT_RATIO_HEIGHT).toInt()
        }

        // Example: a surface 90 high gives maxHeight 78, below 81, so the pass returns and
        // existing units keep their old bounds and streams.
        if (unitWidth < MIN_LAYOUT_WIDTH || unitHeight < MIN_LAYOUT_HEIGHT) {
            return
        }
        layoutInfo.unitWidth = unitWidth
        layoutInfo.unitHeight = unitHeight

        val maxStreamCountInOnePage = (layoutInfo.viewWidth - PADDING * 2) / unitWidth
        if (maxStreamCountInOnePage <1) {
            return
        }
        val pageStreams = getPageStreams(pageIndex, maxStreamCountInOnePage)
        val streamCount = pageStreams.size
        val usedStreamCount = min(streamCount, maxStreamCountInOnePage)
        // An empty page still goes through updateUnits so every existing unit is stopped and
        // blanked. unitCount keeps its previous value.
        if (usedStreamCount <= 0) {
            updateUnits(pageStreams)
            return
        }
        layoutInfo.unitCount = usedStreamCount

        val totalWidth = unitWidth * usedStreamCount + PADDING * 2
        val totalHeight = unitHeight + PADDING * 2
        val left = (layoutInfo.viewWidth - totalWidth) / 2
        val top = (layoutInfo.viewHeight - totalHeight) / 2

        layoutInfo.left = left
        layoutInfo.top = top

        updateUnits(pageStreams)
        ZmLog.i(
            TAG,
            "updateLayout finished, layoutInfo=$layoutInfo, maxUnitCount=$maxStreamCountInOnePage, " +
                "streamCount=$streamCount"
        )
    }

    /**
     * Walks the longer of the page streams and the unit pool, so each index is rebound, blanked or
     * created. Each delay is a suspension point, so a cancelled subscriptionJob can stop the loop
     * partway.
     */
    private suspend fun updateUnits(streams: List<GalleryItem>) {
        val maxCount = maxOf(streams.size, units.size)
        for (i in 0 until maxCount) {
            if (i < streams.size && i < units.size) {
                // Stagger units after the first two
                if (i >= 2) {
                    delay(UNIT_START_DELAY)
                }
                units[i].run {
                    updateRendererInfo(getUnitBounds(i))
                    // The unit is stopped with clearRender true before it is bound to the new
                    // stream.
                    stopRunning(true)
                    setBackgroundColor(UNIT_BACKGROUND_COLOR)
                    bindStream(streams[i])
                }
            } else if (i >= streams.size && i < units.size) {
                units[i].run {
                    stopRunning(true)
                    setBackgroundColor(Color.TRANSPARENT)
                    roundCorner = 0
                }
            } else if (i >= units.size && i < streams.size) {
                if (i >= 2) {
                    delay(UNIT_START_DELAY)
                }
                ZmVideoStreamRenderUnit(
                    true,
                    true,
                ).run {
                    id = "Stripe_$i"
                    addExtension(StreamRenderExtension())
                    addExtension(DelegatingRenderExtension(RenderExtensionDelegate()))
                    addExtension(StateRenderExtension())
                    addExtension(FrameRenderExtension())
                    addExtension(SceneRenderExtension(RenderScene.Stripe))
                    addExtension(
                        OverlayRenderExtension(
                            OverlayOptions(true, true, false, true, true, false),
                            OverlayDrawer(),
                            OverlayLabelOptions(false, true),
                            OverlayBadgeOptions(true, false, true)
                        )
                    )
                    units += this
                    init(
                        this@ZmStripeRenderView,
                        getUnitBounds(i),
                        this@ZmStripeRenderView.groupIndex,
                        this@ZmStripeRenderView.glViewArea.width,
                        this@ZmStripeRenderView.glViewArea.height
                    )
                    setBackgroundColor(UNIT_BACKGROUND_COLOR)
                    bindStream(streams[i])
                }
            }
        }
    }

    /**
     * Example: 7 streams, 3 per page gives ceil(7/3) = 3 pages. Page 2 starts at 6, its end 9 is
     * clamped to 7 and its start to 4, so the last page repeats item 4 to stay full. With 2
     * streams, start -1 is raised to 0.
     */
    private fun getPageStreams(
        pageIndex: Int,
        maxUnitsInOnePage: Int
    ): List<GalleryItem> {
        val streamSize = streams.size
        val pageCount = Math.ceil(1.0 * streamSize / maxUnitsInOnePage).toInt()
        // The callback runs before the slice is computed, on the main-scope coroutine that runs
        // the layout pass.
        if (pageCount != this.pageCount) {
            this.pageCount = pageCount
            pageCountCallback(pageCount)
        }
        val start = pageIndex * maxUnitsInOnePage
        var startIndex = if (start < 0) 0 else start
        var endIndex = startIndex + maxUnitsInOnePage
        if (endIndex > streamSize) {
            endIndex = streamSize
            startIndex = endIndex - maxUnitsInOnePage
        }
        if (startIndex < 0) {
            startIndex = 0
        }
        return streams.subList(startIndex, endIndex)
    }

    /**
     * Example: index 1 with left 226 and unitWidth 512 gives l = 226+6+512 = 744. All tiles share
     * t = top + 6.
     */
    private fun getUnitBounds(index: Int): GlViewArea {
        val left = layoutInfo.left
        val top = layoutInfo.top
        val l = left + PADDING + index * layoutInfo.unitWidth
        val t = top + PADDING
        return GlViewArea(l, t, layoutInfo.unitWidth, layoutInfo.unitHeight)
    }

    /**
     * Nothing is built up front; units are created lazily by updateUnits once the surface size is
     * known.
     */
    override fun onCreateDrawingUnits(glViewWidth: Int, glViewHeight: Int) {
    }

    /**
     * Forwards the new surface size to every unit without recomputing the tile layout.
     */
    override fun onUpdateDrawingUnits(glViewWidth: Int, glViewHeight: Int) {
        units.forEach { unit -> unit.associatedSurfaceSizeChanged(glViewWidth, glViewHeight) }
    }

    override fun onReleaseDrawingUnits() {
        units.forEach { unit -> unit.release() }
        units.clear()
        // cancelChildren cancels pending layout jobs but leaves the scope active, so later
        // restartSubscription calls still launch.
        scope.coroutineContext.cancelChildren()
    }

    override fun onRunDrawingUnits() {
        restartSubscription()
    }

    /**
     * Only stops the units; an already scheduled layout job is left to run.
     */
    override fun onStopDrawingUnits(clearRender: Boolean) {
        units.forEach { unit -> unit.stopRunning(clearRender) }
    }

    override fun onGLSurfaceSizeChanged(width: Int, height: Int) {
        super.onGLSurfaceSizeChanged(width, height)
        // Resizing while stopped does nothing here; the layout is recomputed when running starts
        // again.
        if (isRunning) {
            restartSubscription()
        }
    }

    override fun onGetKeyRendererDelegate(): KeyRendererDelegate =
        ConfKeyRendererDelegate(ZmMeetingSDKMgr.getInstance().meetingModule().conf())

    override fun onLifecycleOwnerStatusChanged(
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Rendering is paused on ON_STOP and restarted with the stored page, streams and callback
        // on ON_START.
        when (event) {
            Lifecycle.Event.ON_START -> resumeRendering()
            Lifecycle.Event.ON_STOP -> pauseRendering()
            else -> Unit
        }
    }

    private fun pauseRendering() {
        stopRunning()
    }

    private fun resumeRendering() {
        startRunningPage(pageIndex, streams, pageCountCallback)
    }

    /**
     * Each call cancels the previous job and schedules a new one after a 100 ms delay. Bursts of
     * calls within that window therefore collapse into a single updateLayout.
     */
    private fun restartSubscription() {
        scope.launch {
            subscriptionJob?.cancel()
            subscriptionJob = launch {
                try {
                    ZmLog.i(TAG, "updateSubscription started, job=$subscriptionJob")
                    delay(SUBSCRIPTION_DELAY)
                    updateLayout()
                    ZmLog.i(TAG, "updateSubscription finished, job=$subscriptionJob")
                } catch (e: CancellationException) {
                    ZmLog.i(TAG, "updateSubscription cancelled, job=$subscriptionJob")
                    // Rethrowing lets the coroutine finish as cancelled instead of completing
                    // normally.
                    throw e
                }
            }
        }
    }
}
