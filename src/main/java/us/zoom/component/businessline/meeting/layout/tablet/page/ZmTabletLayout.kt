/*
 * Lays out a tablet meeting screen in Compose: a left area with the root page over an optional
 * bottom panel, the control and tip pages layered above it, and an optional right panel beside it.
 * Child pages are built once in init and kept in childPages under the route constants. MainPage
 * reads the controller's route state and shows a side panel only while its route string is
 * non-empty; it hands that route to the panel's shared model, and clears the panel's page once the
 * route becomes empty. Each side panel is resized by dragging a divider, with the drag offset
 * clamped to bounds derived from the space available.
 */
package us.zoom.component.businessline.meeting.layout.tablet.page

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.layout.common.page.ZmMeetingTipPage
import us.zoom.component.businessline.meeting.layout.tablet.controller.ZmTabletLayoutController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmBottomSidePage
import us.zoom.proguard.ZmControlPage
import us.zoom.proguard.ZmDividerHorizontal
import us.zoom.proguard.ZmDividerVertical
import us.zoom.proguard.ZmRightSidePage
import us.zoom.proguard.ZmRootPage

/**
 * 页面布局设计
 * [ root_page        ] [ right_side_page ]
 * [ bottom_side_page ]
 */
internal class ZmTabletLayout(
    private val controller: ZmTabletLayoutController,
    private val host: CaptionHost, private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(
    controller, host, parent
) {
    /**
     * Property initializers and init blocks run in declaration order, so both models exist before
     * init passes them to the side pages; the same instances later receive the route in
     * BottomSidePage and RightSidePage.
     */
    private val rightSideModel = ApiProvider.meetingComponent().layoutRegistry().rightSideModel()
    private val bottomSideModel = ApiProvider.meetingComponent().layoutRegistry().bottomSideModel()

    companion object {
        private const val TAG = "ZmTabletLayout"

        // *************************************************************************************************************
        // constants.
        // *************************************************************************************************************
        val ROOT_ROUTE = "root_route"
        // These strings are only keys into childPages; the side panel route strings shown on
        // screen come separately from the controller's route state.
        val RIGHT_SIDE_ROUTE = "right_side_route"
        val BOTTOM_SIDE_ROUTE = "bottom_side_route"
        val CTRL_ROUTE = "ctrl_route"
        val TIP_ROUTE = "tip_route"
    }

    init {
        // An insertion-ordered map, so any iteration over childPages meets root, right, bottom,
        // control and tip in that order.
        childPages =
            linkedMapOf<String, ZmAbsComposePage>().also {
                it[ROOT_ROUTE] = ZmRootPage(
                    controller = ApiProvider.meetingComponent().layoutRegistry()
                        .rootPageController(),
                    host = host, parent = this
                )
                // The page and the LaunchedEffect in RightSidePage share rightSideModel, which
                // ties the displayed content to the route pushed into it.
                it[RIGHT_SIDE_ROUTE] = ZmRightSidePage(
                    model = rightSideModel,
                    host = host, parent = this
                )
                it[BOTTOM_SIDE_ROUTE] = ZmBottomSidePage(
                    model = bottomSideModel,
                    host = host, parent = this
                )
                it[CTRL_ROUTE] = ZmControlPage(
                    controller = ApiProvider.meetingComponent().layoutRegistry()
                        .controlPageController(),
                    host = host, parent = this
                )
                it[TIP_ROUTE] = ZmMeetingTipPage(
                    controller = ApiProvider.meetingComponent().layoutRegistry()
                        .tipPageController(),
                    host = host, parent = this
                )
            }
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        // Collects only while the lifecycle is at least STARTED, and recomposes this layout
        // whenever new route info is emitted.
        val routeInfo by controller.routeState().collectAsStateWithLifecycle()

        val rightSideRoute = routeInfo.rightSideRoute
        val bottomSideRoute = routeInfo.bottomSideRoute

        // The left Box takes whatever width is left via weight(1f), so it spans the full width
        // when no right panel is composed.
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Weighted children are measured after unweighted ones, so the root page gets
                    // the height left over once the bottom panel has taken its size.
                    Box(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        childPages?.get(ROOT_ROUTE)?.MainPage()
                    }
                    if (bottomSideRoute.isNotEmpty()) {
                        BottomSidePage(route = bottomSideRoute)
                    }
                }
                // 底层的control page
                childPages?.get(CTRL_ROUTE)?.MainPage()
                // 顶层的tip page
                childPages?.get(TIP_ROUTE)?.MainPage()
            }
            if (rightSideRoute.isNotEmpty()) {
                RightSidePage(route = rightSideRoute)
            }
        }
        // Keyed on the route, so it reruns on each change. The empty case is handled here because
        // BottomSidePage is not composed then, and its own effect cannot run.
        LaunchedEffect(bottomSideRoute) {
            if (bottomSideRoute.isEmpty()) {
                childPages?.get(BOTTOM_SIDE_ROUTE)?.clear()
            }
        }
        LaunchedEffect(rightSideRoute) {
            if (rightSideRoute.isEmpty()) {
                childPages?.get(RIGHT_SIDE_ROUTE)?.clear()
            }
        }
    }

    @Composable
    private fun BottomSidePage(route: String) {
        BoxWithConstraints {
            val density = LocalDensity.current

            // Keyed on maxHeight, so a new available height resets the drag. A positive offset
            // (dragging down) shrinks the panel, since the height is current minus offset.
            var offsetY by remember(maxHeight) { mutableStateOf(0f) }

            val bottomSideMaxHeight = remember(maxHeight) { maxHeight / 2 }
            val bottomSideMinHeight = remember(maxHeight) { maxHeight / 5 }
            val bottomSideInitHeight = remember(maxHeight) { 200.dp }
            // Example: maxHeight 800dp gives max 400, min 160, so the initial 200dp is kept; at
            // 1200dp the min of 240 lifts it to 240; at 300dp the max of 150 caps it at 150.
            val bottomSideCurrentHeight = remember(maxHeight) {
                max(min(bottomSideInitHeight, bottomSideMaxHeight), bottomSideMinHeight)
            }

            // In pixels, how far the panel may shrink. At 800dp this is 200 − 160 = 40dp; the min
            // offset below is 200 − 400 = −200dp, so the panel may grow by 200dp.
            val bottomSideMaxOffset = remember(maxHeight) {
                with(density) {
                    val offset = bottomSideCurrentHeight - bottomSideMinHeight
                    return@with offset.toPx()
                }
            }
            val bottomSideMinOffset = remember(maxHeight) {
                with(density) {
                    val offset = bottomSideCurrentHeight - bottomSideMaxHeight
                    return@with offset.toPx()
                }
            }

            // The offset is kept in pixels to match drag deltas and is converted back to dp with
            // the current density.
            val bottomSideHeight = bottomSideCurrentHeight - with(density) { offsetY.toDp() }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // dragging the divider resizes the bottom side page within its min and max offsets
                val state = rememberDraggableState { delta ->
                    offsetY += delta
                    // Clamping after every delta keeps offsetY within [min offset, max offset],
                    // which keeps the height between bottomSideMinHeight and bottomSideMaxHeight.
                    if (offsetY > bottomSideMaxOffset) {
                        offsetY = bottomSideMaxOffset
                    }
                    if (offsetY < bottomSideMinOffset) {
                        offsetY = bottomSideMinOffset
                    }
                }
                // Only the divider receives the vertical drag; the panel content below it does not
                // resize the panel.
                ZmDividerVertical(
                    modifier = Modifier
                        .padding(4.dp)
                        .align(Alignment.CenterHorizontally)
                        .draggable(
                            state = state,
                            orientation = Orientation.Vertical
                        )
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bottomSideHeight),
                    contentAlignment = Alignment.TopStart
                ) {
                    childPages?.get(BOTTOM_SIDE_ROUTE)?.MainPage()
                }
            }
        }
        // Pushes the route into the shared model when the panel first appears and again on each
        // route change while it stays visible.
        LaunchedEffect(route) {
            bottomSideModel.setRoute(route)
        }
    }

    @Composable
    private fun RightSidePage(route: String) {
        BoxWithConstraints {
            val density = LocalDensity.current

            // Reset to 0 when maxWidth changes. Dragging left gives negative deltas, which widen
            // the panel, because the width is current minus offset.
            var offsetX by remember(maxWidth) { mutableStateOf(0f) }

            // Example: maxWidth 1200dp gives max 800, min 240, so the initial 300dp is kept. The
            // max offset is then 60dp of shrink, and the min offset is −500dp of growth.
            val rightSideMaxWidth = remember(maxWidth) { maxWidth / 3 * 2 }
            val rightSideMinWidth = remember(maxWidth) { maxWidth / 5 }
            val rightSideInitWidth = remember(maxWidth) { 300.dp }
            val rightSideCurrentWidth = remember(maxWidth) {
                max(min(rightSideInitWidth, rightSideMaxWidth), rightSideMinWidth)
            }

            val rightSideMaxOffset = remember(maxWidth) {
                with(density) {
                    val offset = rightSideCurrentWidth - rightSideMinWidth
                    return@with offset.toPx()
                }
            }
            val rightSideMinOffset = remember(maxWidth) {
                with(density) {
                    val offset = rightSideCurrentWidth - rightSideMaxWidth
                    return@with offset.toPx()
                }
            }

            // Same pixel-to-dp conversion as the bottom panel, applied to the horizontal offset.
            val rightSideWidth = rightSideCurrentWidth - with(density) { offsetX.toDp() }

            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // dragging the divider resizes the right side page within its min and max offsets
                val state = rememberDraggableState { delta ->
                    offsetX += delta
                    // Same clamp as the bottom panel, keeping the width between rightSideMinWidth
                    // and rightSideMaxWidth.
                    if (offsetX > rightSideMaxOffset) {
                        offsetX = rightSideMaxOffset
                    }
                    if (offsetX < rightSideMinOffset) {
                        offsetX = rightSideMinOffset
                    }
                }
                // The divider sits to the left of the panel and takes horizontal drags only.
                ZmDividerHorizontal(
                    modifier = Modifier
                        .padding(4.dp)
                        .align(Alignment.CenterVertically)
                        .draggable(
                            state = state,
                            orientation = Orientation.Horizontal
                        )
                )
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(rightSideWidth),
                    contentAlignment = Alignment.TopStart
                ) {
                    childPages?.get(RIGHT_SIDE_ROUTE)?.MainPage()
                }
            }
        }
        // Mirrors the bottom panel: it sets the right model's route on first composition and on
        // each change, while clearing is left to MainPage.
        LaunchedEffect(route) {
            rightSideModel.setRoute(route)
        }
    }
}
