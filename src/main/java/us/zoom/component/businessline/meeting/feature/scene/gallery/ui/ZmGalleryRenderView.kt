/*
 * Shows a paged grid of participant video streams, keeping each tile at 288:162. startWithStreams
 * and updateParams store the page index and stream list, then call updateSubscription.
 * updateSubscription waits 100 ms, cancelling any update still pending, then runs updateLayout.
 * updateLayout sizes the grid, takes the page's slice from getPageStreams and writes the geometry
 * into layoutInfo. updateUnits then binds each stream to a reused or newly created render unit,
 * placed by computeUnitBounds. Lifecycle start and stop, GL surface resizes while running, and
 * onRunDrawingUnits also feed into the same debounced update.
 */
package us.zoom.component.businessline.meeting.feature.scene.gallery.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.render.unit.ZmVideoStreamRenderUnit
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.corekit.capability.renderer.view.ZmMultipleRendererView
import us.zoom.proguard.AudioStatusExtension
import us.zoom.proguard.AvatarExtension
import us.zoom.proguard.GalleryItem
import us.zoom.proguard.GlViewArea
import us.zoom.proguard.KeyRendererDelegate
import us.zoom.proguard.LayoutInfo
import us.zoom.proguard.MaskConfig
import us.zoom.proguard.MeetingKeyRendererDelegate
import us.zoom.proguard.NameTagExtension
import us.zoom.proguard.OverlayStyleConfig
import us.zoom.proguard.RoundCornerExtension
import us.zoom.proguard.RoundType
import us.zoom.proguard.SpeakerBorderExtension
import us.zoom.proguard.SpeakerMarkConfig
import us.zoom.proguard.SubtitleConfig
import us.zoom.proguard.VideoOverlayExtension
import us.zoom.proguard.VideoRenderExtension
import us.zoom.proguard.ZmLog

class ZmGalleryRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ZmMultipleRendererView(
    context,
    attrs,
) {
    companion object {
        private const val TAG = "ZmGalleryRenderView"
        /**
         * Smallest tile size used to work out how many columns and rows fit; 288:162 is 16:9, and
         * the computed tiles keep this ratio.
         */
        private const val CELL_WIDTH = 288
        private const val CELL_HEIGHT = 162

        /**
         * Upper bound on columns times rows, which also becomes the page size reported through
         * onPageSizeChanged.
         */
        private const val MAX_UNITS_PER_PAGE = 25

        /**
         * Used both as the margin around the grid and as the spacing between tiles.
         */
        private const val GAP_HORIZONTAL = 6
        private const val GAP_VERTICAL = GAP_HORIZONTAL

        /**
         * Debounce window: repeated update requests within this time collapse into a single layout
         * pass.
         */
        private const val UPDATE_DELAY_MS = 100L
        /**
         * Pause before binding each unit from the third on, which staggers stream binding.
         */
        private const val UNIT_DELAY_MS = 50L

        /**
         * The literal exceeds Int range as a Long, so toInt keeps the same ARGB bits as an opaque
         * color.
         */
        private const val BACKGROUND_COLOR = 0xFF1B1B1B.toInt()
    }

    /**
     * MainScope runs every update on the main thread, so updateJob and renderUnits are only
     * touched there.
     */
    private val scope = MainScope()
    /**
     * Index i shows the page's i-th stream; surplus units are blanked and kept for reuse, not
     * released.
     */
    private val renderUnits = ArrayList<ZmVideoStreamRenderUnit>()
    private val layoutInfo = LayoutInfo()

    private var pageIndex: Int = 0
    private var streams: List<GalleryItem> = emptyList()

    /**
     * Last values reported to the callbacks, so callbacks fire only on change; both start at 0.
     */
    private var unitsPerPage: Int = 0
    private var pageCount: Int = 0

    /**
     * No-ops until startWithStreams supplies real callbacks.
     */
    private var onPageCountChanged: ((Int) -> Unit) = ::ignorePageCount
    private var onPageSizeChanged: ((Int) -> Unit) = ::ignorePageSize

    private var updateJob: Job? = null

    /**
     * Also called on lifecycle ON_START, which passes back the stored values.
     */
    fun startWithStreams(
        pageIndex: Int,
        streams: List<GalleryItem>,
        onPageCountChanged: ((Int) -> Unit),
        onPageSizeChanged: ((Int) -> Unit),
    ) {
        ZmLog.log(
            TAG,
            "startRunning called, pageIndex=$pageIndex, streamSize=${streams.size}"
        )
        this.pageIndex = pageIndex
        this.streams = streams
        this.onPageCountChanged = onPageCountChanged
        this.onPageSizeChanged = onPageSizeChanged
        startRunning()
    }

    /**
     * Keeps the callbacks and only schedules a debounced relayout.
     */
    fun updateParams(pageIndex: Int, streams: List<GalleryItem>) {
        ZmLog.log(
            TAG,
            "updateParams called, pageIndex=$pageIndex, streamSize=${streams.size}"
        )
        this.pageIndex = pageIndex
        this.streams = streams
        updateSubscription()
    }

    /**
     * Returns early without touching units if even one tile with margins does not fit.
     */
    private suspend fun updateLayout() {
        layoutInfo.viewWidth = glViewArea.width
        layoutInfo.viewHeight = glViewArea.height

        // Example: a 1200x700 view gives (1194)/294 = 4 columns and (694)/168 = 4 rows.
        var maxCols = (layoutInfo.viewWidth - GAP_HORIZONTAL) / (CELL_WIDTH + GAP_HORIZONTAL)
        if (maxCols < 1) return
        var maxRows = (layoutInfo.viewHeight - GAP_VERTICAL) / (CELL_HEIGHT + GAP_VERTICAL)
        if (maxRows < 1) return

        // Shrink the grid until it fits the per-page limit
        var count = maxCols * maxRows
        // Drops a column when rows are not more than columns, otherwise a row. Example: 6x7 = 42
        // becomes 6 rows (36), then 5 columns (30), then 5 rows (25).
        while (count > MAX_UNITS_PER_PAGE) {
            if (maxRows <= maxCols) {
                maxCols--
            } else {
                maxRows--
            }
            count = maxCols * maxRows
        }

        // The page size is settled before slicing, so pages are computed with the new size.
        if (count != unitsPerPage) {
            unitsPerPage = count
            onPageSizeChanged(count)
        }
        val pageStreams = getPageStreams(pageIndex, count)
        val streamCount = pageStreams.size

        // Grow the grid one row or column at a time until every stream has a cell
        var actualCol = 0
        var actualRow = 0
        // Each time the stream index reaches the current cell count, the grid grows by one column
        // or one row, favouring columns while cols <= rows. For 5 streams: 1x1, then 1 row by 2
        // columns, then 2x2, then index 4 gives 2 rows by 3 columns.
        for (index in 0 until minOf(streamCount, count)) {
            if (index < actualRow * actualCol) continue

            if (actualCol == 0 && actualRow == 0) {
                actualCol++
                actualRow++
            } else if (actualCol <= actualRow) {
                if (actualCol < maxCols) {
                    actualCol++
                } else {
                    actualRow++
                }
            } else if (actualRow < maxRows) {
                actualRow++
            } else {
                actualCol++
            }
        }
        // Only reached when the page is empty; updateUnits then blanks every existing unit.
        if (actualRow <= 0 || actualCol <= 0) {
            updateUnits(pageStreams)
            return
        }
        layoutInfo.rows = actualRow
        layoutInfo.columns = actualCol

        // Tile size is computed once limited by width and once by height, each derived through the
        // 288:162 ratio.
        val widthUnitWidth =
            (layoutInfo.viewWidth - GAP_HORIZONTAL * 2 - GAP_HORIZONTAL * (layoutInfo.columns - 1)) / layoutInfo.columns
        val widthUnitHeight = (widthUnitWidth / CELL_WIDTH.toDouble() * CELL_HEIGHT).toInt()
        val heightUnitHeight =
            (layoutInfo.viewHeight - GAP_VERTICAL * 2 - GAP_VERTICAL * (layoutInfo.rows - 1)) / layoutInfo.rows
        val heightUnitWidth = (heightUnitHeight / CELL_HEIGHT.toDouble() * CELL_WIDTH).toInt()

        // Example 1200x700, 2 rows by 3 columns: width gives 392x220, height gives 606x341, so
        // tiles are 392x220.
        layoutInfo.unitWidth = minOf(widthUnitWidth, heightUnitWidth)
        layoutInfo.unitHeight = minOf(widthUnitHeight, heightUnitHeight)
        val totalWidth =
            GAP_HORIZONTAL * 2 + (layoutInfo.columns - 1) * GAP_HORIZONTAL + layoutInfo.columns * layoutInfo.unitWidth
        val totalHeight =
            GAP_VERTICAL * 2 + (layoutInfo.rows - 1) * GAP_VERTICAL + layoutInfo.rows * layoutInfo.unitHeight
        // Centers the whole grid. In the example the total is 1200x458, so startX = 0 and startY =
        // 121.
        layoutInfo.startX = (layoutInfo.viewWidth - totalWidth) / 2
        layoutInfo.startY = (layoutInfo.viewHeight - totalHeight) / 2
        // Center an incomplete last row
        val lastRowCount = streamCount - (layoutInfo.rows - 1) * layoutInfo.columns
        layoutInfo.lastRowStartX = if (lastRowCount < layoutInfo.columns) {
            layoutInfo.startX + (layoutInfo.columns - lastRowCount) * (layoutInfo.unitWidth + GAP_HORIZONTAL) / 2
        } else {
            layoutInfo.startX
        }

        updateUnits(pageStreams)
        ZmLog.log(
            TAG,
            "updateLayout finished, layoutInfo=$layoutInfo, max=($maxRows, $maxCols), streamCount=${streamCount}"
        )
    }

    /**
     * Walks up to the larger of the stream and unit counts, so each position falls into exactly
     * one of three cases.
     */
    private suspend fun updateUnits(pageStreams: List<GalleryItem>) {
        for (index in 0 until maxOf(pageStreams.size, renderUnits.size)) {
            when {
                index < pageStreams.size && index < renderUnits.size -> {
                    // delay can be cancelled, so a newer update can stop this loop partway through
                    // binding.
                    if (index >= 2) delay(UNIT_DELAY_MS)
                    val renderUnit = renderUnits[index]
                    val streamInfo = pageStreams[index]
                    renderUnit.updateRendererInfo(computeUnitBounds(index))
                    // Stops and clears the unit before binding a new stream so the previous
                    // content does not remain.
                    renderUnit.stopRunning(true)
                    renderUnit.setBackgroundColor(BACKGROUND_COLOR)
                    renderUnit.bindStream(streamInfo)
                }

                // Surplus units are made invisible but kept in renderUnits for later pages.
                index >= pageStreams.size && index < renderUnits.size -> {
                    val renderUnit = renderUnits[index]
                    renderUnit.stopRunning(true)
                    renderUnit.setBackgroundColor(Color.TRANSPARENT)
                    renderUnit.setRoundCorner(0)
                }

                // The new index always equals renderUnits.size here, because units are only
                // appended in order.
                index >= renderUnits.size && index < pageStreams.size -> {
                    if (index >= 2) delay(UNIT_DELAY_MS)
                    val renderUnit = ZmVideoStreamRenderUnit(true, true)
                    renderUnit.id = "Gallery_$index"
                    renderUnit.addExtension(VideoRenderExtension())
                    renderUnit.addExtension(AvatarExtension())
                    renderUnit.addExtension(NameTagExtension())
                    renderUnit.addExtension(AudioStatusExtension())
                    renderUnit.addExtension(SpeakerBorderExtension())
                    renderUnit.addExtension(RoundCornerExtension(RoundType.Small))
                    renderUnit.addExtension(
                        VideoOverlayExtension(
                            SpeakerMarkConfig(showPlaceholder = true, showFullSpeakerMark = true, showFullDarkMode = false,
                            showCenterSpeakerMark = true, showMinimalSpeakerMark = true, isUsedInGallery = true),
                            OverlayStyleConfig(),
                            SubtitleConfig(showSubtitle = false, showGlass = true),
                            MaskConfig(showTvWallMask = true, showDialOutMask = false, showShareMask = true),
                        )
                    )

                    val streamInfo = pageStreams[index]

                    // Added to the list before init, so it is released with the others in
                    // onReleaseDrawingUnits.
                    renderUnits.add(renderUnit)

                    renderUnit.init(
                        renderView = this,
                        renderInfo = computeUnitBounds(index),
                        groupIndex = groupIndex,
                        glViewWidth = glViewArea.width,
                        glViewHeight = glViewArea.height
                    )

                    renderUnit.setBackgroundColor(BACKGROUND_COLOR)
                    renderUnit.bindStream(streamInfo)
                }
            }
        }
    }

    /**
     * Also reports the page count when it changes; with no streams it is 0 and goes unreported,
     * since that matches the initial value.
     */
    private fun getPageStreams(
        pageIndex: Int,
        maxUnitsInOnePage: Int
    ): List<GalleryItem> {
        val streamCount = this.streams.size
        val pageCount = ceil(streamCount / maxUnitsInOnePage.toDouble()).toInt()
        if (pageCount != this.pageCount) {
            this.pageCount = pageCount
            onPageCountChanged(pageCount)
        }
        // A negative page index is clamped to the first page.
        var startIndex = pageIndex * maxUnitsInOnePage
        startIndex = if (startIndex < 0) 0 else startIndex
        val endIndex = startIndex + maxUnitsInOnePage
        val actualStartIndex: Int
        val actualEndIndex: Int
        // A page running past the end is shifted back so it stays full. Example: 30 streams with
        // 25 per page give 2 pages, and page 1 returns streams 5 to 29. With fewer streams than
        // one page, all of them are returned.
        if (endIndex > streamCount) {
            val offsetStartIndex = streamCount - maxUnitsInOnePage
            actualEndIndex = streamCount
            actualStartIndex = if (offsetStartIndex >= 0) offsetStartIndex else 0
        } else {
            actualStartIndex = startIndex
            actualEndIndex = endIndex
        }
        return this.streams.subList(actualStartIndex, actualEndIndex)
    }

    /**
     * Uses the layoutInfo values set by the latest updateLayout, filling cells row by row.
     */
    private fun computeUnitBounds(unitIndex: Int): GlViewArea {
        val col = unitIndex % layoutInfo.columns
        val row = unitIndex / layoutInfo.columns

        // Only the last row starts at lastRowStartX; the added gap is the outer margin. Example:
        // index 4 in 3 columns is row 1, col 1, giving left 205+398 = 603 and top 127+226 = 353.
        val startX = (if (row < layoutInfo.rows - 1) layoutInfo.startX else layoutInfo.lastRowStartX) + GAP_HORIZONTAL
        val startY = layoutInfo.startY + GAP_VERTICAL
        val left = startX + (layoutInfo.unitWidth + GAP_HORIZONTAL) * col
        val top = startY + (layoutInfo.unitHeight + GAP_VERTICAL) * row
        return GlViewArea(left, top, layoutInfo.unitWidth, layoutInfo.unitHeight)
    }

    private fun ignorePageCount(pageCount: Int) {}

    private fun ignorePageSize(itemCountInOnePage: Int) {}

    private fun stopUpdates() {
        stopRunning()
    }

    /**
     * Restarts with the stored page, streams and callbacks.
     */
    private fun startUpdates() {
        startWithStreams(pageIndex, streams, onPageCountChanged, onPageSizeChanged)
    }

    /**
     * The outer launch runs cancel and reassignment in order on the main thread, so only the
     * latest call passes its delay and runs updateLayout.
     */
    private fun updateSubscription() {
        scope.launch {
            updateJob?.cancel()

            updateJob = launch {
                try {
                    ZmLog.log(TAG, "updateSubscription started, job=$updateJob")
                    delay(UPDATE_DELAY_MS)
                    updateLayout()
                    ZmLog.log(TAG, "updateSubscription finished, job=$updateJob")
                } catch (e: CancellationException) {
                    ZmLog.log(TAG, "updateSubscription cancelled, job=$updateJob")
                    // Rethrown so the coroutine still ends as cancelled.
                    throw e
                }
            }
        }
    }

    /**
     * Units are created lazily in updateUnits, once there are streams to bind.
     */
    override fun onCreateDrawingUnits(glViewWidth: Int, glViewHeight: Int) {
    }

    override fun onGLSurfaceSizeChanged(width: Int, height: Int) {
        super.onGLSurfaceSizeChanged(width, height)
        // Relayout only while running; when stopped, the next start lays out again anyway.
        if (isRunning) {
            updateSubscription()
        }
    }

    override fun onGetKeyRendererDelegate(): KeyRendererDelegate =
        MeetingKeyRendererDelegate(ZmMeetingSDKMgr.getInstance().getRenderModule().getKeyRenderer())

    override fun onLifecycleOwnerStatusChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> startUpdates()
            Lifecycle.Event.ON_STOP -> stopUpdates()
            else -> {}
        }
    }

    /**
     * cancelChildren stops pending updates but leaves the scope usable for later launches.
     */
    override fun onReleaseDrawingUnits() {
        renderUnits.forEach { it.release() }
        renderUnits.clear()
        scope.coroutineContext.cancelChildren()
    }

    override fun onRunDrawingUnits() {
        updateSubscription()
    }

    /**
     * Units stay in the list, so the next update can rebind them.
     */
    override fun onStopDrawingUnits(clearRender: Boolean) {
        renderUnits.forEach { it.stopRunning(clearRender) }
    }

    /**
     * Lets each unit adjust to the new surface size; tile placement is redone by the debounced
     * relayout.
     */
    override fun onUpdateDrawingUnits(glViewWidth: Int, glViewHeight: Int) {
        renderUnits.forEach { it.associatedSurfaceSizeChanged(glViewWidth, glViewHeight) }
    }
}
