/*
 * Shows a swipeable pager of images from a list of URIs, or a white clickable placeholder when the
 * list is null or empty. Each page loads its image with a shared Coil loader and keeps its own
 * scale and offset. Pinch, pan and double-tap change these values, and the offset is clamped to
 * boundaries derived from the canvas size and the image's intrinsic size. Page settling, gestures,
 * image loads and transform changes all report through onViewPortChanged. In the pager these
 * reports go through a queued throttle, so a burst of them yields at most one call per interval,
 * spaced by that interval. Taps call onImageClick.
 */
package us.zoom.component.businessline.meeting.feature.share.outer.ui.view

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.zoom.proguard.ZmLog as AppLog
import us.zoom.videomeetings.R

private const val LOG_TAG = "ImagesPreviewPager"

@Composable
internal fun ImagesPreviewPager(
    uriListState: State<List<Uri>?>,
    onImageClick: () -> Unit,
    onViewPortChanged: () -> Unit
) {
    // Reading the state value here makes this composable recompose when the list changes, which
    // switches between placeholder and pager.
    val imageUriList = uriListState.value
    if (imageUriList.isNullOrEmpty()) {
        PlaceholderView(onViewPortChanged, onImageClick)
    } else {
        ImagesPreView(imageUriList, onImageClick, onViewPortChanged)
    }
}

@Composable
private fun PlaceholderView(onViewPortChanged: () -> Unit, onClick: () -> Unit) {
    // Keyed on Unit, so it runs once each time the placeholder enters composition and reports the
    // viewport after 100 ms.
    LaunchedEffect(Unit) {
        delay(100)
        onViewPortChanged()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.White
            )
            .clickable(onClick = onClick)
    )
}

@Composable
private fun ImagesPreView(
    uriList: List<Uri>,
    onImageClick: () -> Unit,
    onViewPortChanged: () -> Unit,
) {
    // The page count lambda reads the list size lazily, so the pager follows a shorter or longer
    // list without being recreated.
    val pagerState = rememberPagerState(pageCount = { uriList.size })

    // If the list shrinks past the current page, the pager jumps back to the first page. For
    // example, current page 4 with a new size of 3 scrolls to page 0.
    LaunchedEffect(uriList.size) {
        if (pagerState.currentPage >= uriList.size) {
            pagerState.scrollToPage(0)
        }
    }

    // Every viewport report from the pager and its pages goes through this single throttle, so
    // reports from different sources coalesce.
    val throttleOnViewPortChanged = rememberQueuedThrottle<Unit> {
        onViewPortChanged()
    }
    LaunchedEffect(pagerState.settledPage) {
        delay(100) // 滑动动画结束后延迟检测
        throttleOnViewPortChanged(Unit)
    }
    // The effect restarts on every scroll frame, which cancels any pending delay. Only a fraction
    // of exactly zero, meaning the page is aligned, survives the 100 ms wait to report.
    LaunchedEffect(pagerState.currentPageOffsetFraction) {
        if (pagerState.currentPageOffsetFraction == 0f) {
            delay(100) // 滑动动画结束后延迟检测
            throttleOnViewPortChanged(Unit)
        }
    }

    val context = LocalContext.current
    // Remembered without keys, so the width is read once while this pager stays composed; it is
    // used as the pixel size for each image request.
    val screenWidth = remember { context.resources.displayMetrics.widthPixels }
    // One loader is shared by all pages. It caches in memory only and disables hardware bitmaps
    // and RGB565.
    val imageLoader = remember {
        ImageLoader.Builder(context)
            .crossfade(true)
            .allowHardware(false)
            .allowRgb565(false)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .build()
    }

    // The page index is 1-based for the spoken "position of total" description, which is applied
    // to the whole pager box.
    val contentDescription = stringResource(
        R.string.zm_accessibility_share_image_slide_info_959297,
        pagerState.currentPage + 1,
        uriList.size,
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.TopStart
    ) {
        // Page keys come from the URI string, so each URI in the list must be distinct.
        HorizontalPager(
            state = pagerState,
            key = { uriList[it].toString() },
        ) { index ->
            ImagePreview(
                uri = uriList[index],
                imageLoader = imageLoader,
                size = screenWidth,
                onImageClick = onImageClick,
                onViewPortChanged = {
                    throttleOnViewPortChanged(Unit)
                },
            )
        }
        // The dot indicator is drawn only when there are two or more pages.
        if (uriList.size >= 2) {
            HorizontalPagerIndicator(
                pageCount = uriList.size,
                currentPage = pagerState.currentPage,
                targetPage = pagerState.targetPage,
                currentPageOffsetFraction = pagerState.currentPageOffsetFraction,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(vertical = 10.dp),
            )
        }
    }
}

@Composable
private fun ImagePreview(
    uri: Uri,
    imageLoader: ImageLoader,
    size: Int,
    onImageClick: () -> Unit,
    onViewPortChanged: () -> Unit,
) {
    val context = LocalContext.current
    // The memory cache key is the URI string, so the AsyncImage below and the separate execute
    // call use the same cache entry key.
    val request = remember(uri) {
        ImageRequest.Builder(context)
            .data(uri)
            .memoryCacheKey(uri.toString())
            .size(size)
            .build()
    }
    // This stays Zero until the execute at the bottom succeeds; until then getBoundaries returns
    // all-zero bounds, which pins the offset at the centre.
    val imageSize = remember { mutableStateOf(IntSize.Zero) }
    val canvasSize = remember { mutableStateOf(IntSize.Zero) }
    val scale = remember { mutableStateOf(1f) }
    val offset = remember { mutableStateOf(Offset.Zero) }
    // This holds the last computed boundaries together with the canvas size, image size and scale
    // they were computed from.
    val lastBoundariesCache = remember { mutableStateOf(BoundariesCache.empty()) }

    // Any change to size, scale or offset restarts the effect, so a report goes out 100 ms after
    // the transform stops changing.
    LaunchedEffect(imageSize.value, canvasSize.value, scale.value, offset.value) {
        delay(100)
        onViewPortChanged()
    }

    val mod = Modifier
        .fillMaxSize()
        .onSizeChanged {
            // A new canvas size resets zoom and pan, because the old offset was clamped against
            // the old bounds.
            if (it != canvasSize.value) {
                canvasSize.value = it
                scale.value = 1f
                offset.value = Offset.Zero
            }
        }
        .graphicsLayer(
            scaleX = scale.value,
            scaleY = scale.value,
            translationX = offset.value.x,
            translationY = offset.value.y,
            clip = true,
        )
        .pointerInput(uri) {
            // Scale is clamped to the range 1 to 3; for example, 2.5 × 1.4 = 3.5 becomes 3. The
            // pan is multiplied by the new scale, so a 10 px drag at scale 2 moves the layer 20
            // px.
            detectImageTransformGestures(
                onGesture = { centroid, pan, zoom ->
                    val newScale = (scale.value * zoom).coerceIn(1f, 3f)
                    scale.value = newScale

                    // Reuse the cached boundaries while canvas size, image size and scale are unchanged
                    val cache = lastBoundariesCache.value
                    val boundaries = if (cache.matches(canvasSize.value, imageSize.value, newScale)) {
                        cache.boundaries
                    } else {
                        val calculated = getBoundaries(canvasSize.value, imageSize.value, newScale)
                        lastBoundariesCache.value =
                            BoundariesCache(canvasSize.value, imageSize.value, newScale, calculated)
                        calculated
                    }
                    val movedOffset = offset.value + pan * newScale
                    val newOffset = Offset(
                        x = movedOffset.x.coerceIn(boundaries.minX, boundaries.maxX),
                        y = movedOffset.y.coerceIn(boundaries.minY, boundaries.maxY),
                    )
                    if (zoom == 1f) {
                        // For a pure pan, only horizontal movement counts. If clamping left x
                        // unchanged, the image is at an edge: a report is sent and false is
                        // returned, so the event is not consumed and the pager can take the drag.
                        val moved = abs((newOffset - offset.value).x) > 0
                        offset.value = newOffset
                        if (!moved) {
                            onViewPortChanged()
                        }
                        moved
                    } else {
                        // A zoom step always consumes the event.
                        offset.value = newOffset
                        true
                    }
                },
                onRelease = { onViewPortChanged() }
            )
        }
        .pointerInput(uri) {
            detectTapGestures(
                onDoubleTap = { centroid ->
                    val currentScale = scale.value
                    if (currentScale == 3f) {
                        scale.value = 1f
                        offset.value = Offset.Zero
                    } else if (currentScale >= 1f) {
                        val newScale = if (currentScale >= 2f) {
                            3f
                        } else {
                            2f
                        }
                        // The offset grows in proportion to the scale change. For example, (40, 0)
                        // going from scale 2 to scale 3 becomes (60, 0) before clamping against
                        // the new scale's bounds.
                        val movedOffset = offset.value * newScale / currentScale
                        val cache = lastBoundariesCache.value
                        val boundaries = if (cache.matches(canvasSize.value, imageSize.value, newScale)) {
                            cache.boundaries
                        } else {
                            val calculated = getBoundaries(canvasSize.value, imageSize.value, newScale)
                            lastBoundariesCache.value =
                                BoundariesCache(canvasSize.value, imageSize.value, newScale, calculated)
                            calculated
                        }
                        offset.value = Offset(
                            x = movedOffset.x.coerceIn(boundaries.minX, boundaries.maxX),
                            y = movedOffset.y.coerceIn(boundaries.minY, boundaries.maxY),
                        )
                        // Scale is written after the clamped offset, so both reflect the new scale
                        // when the layer redraws.
                        scale.value = newScale
                    }
                },
                onTap = { onImageClick() }
            )
        }
    // ContentScale.Fit matches the fitScale that getBoundaries assumes; a successful load also
    // reports the viewport.
    AsyncImage(
        model = request,
        contentDescription = null,
        imageLoader = imageLoader,
        modifier = mod,
        onSuccess = { onViewPortChanged() },
        contentScale = ContentScale.Fit,
    )
    // The request is run a second time only to read the drawable's intrinsic size for boundary
    // math. This reruns when the URI changes.
    LaunchedEffect(uri) {
        val result = imageLoader.execute(request)
        if (result is SuccessResult) {
            imageSize.value = IntSize(
                width = result.drawable.intrinsicWidth,
                height = result.drawable.intrinsicHeight,
            )
        }
    }
}

/**
 * Worked example: canvas 1000×2000, image 500×500. fitScale is min(2, 4) = 2, so the image is
 * 1000×1000 at scale 1 and x and y are locked to 0. At scale 3 it is 3000×3000, so x ranges over
 * ±1000 and y over ±500.
 */
private fun getBoundaries(
    canvasSize: IntSize,
    imageSize: IntSize,
    scale: Float,
): Boundaries {
    // A missing image size or a non-positive scale yields zero bounds, which locks the offset at
    // the centre.
    if (imageSize.width <= 0 || imageSize.height <= 0 || scale <= 0) {
        AppLog.e(LOG_TAG, "[calculateBoundaries] image size is invalid!")
        return Boundaries(0f, 0f, 0f, 0f)
    }
    // 计算完全适应容器的缩放值
    val canvasWidth = canvasSize.width.toFloat()
    val canvasHeight = canvasSize.height.toFloat()
    val imgWidth = imageSize.width.toFloat()
    val imgHeight = imageSize.height.toFloat()

    val fitScale = min(canvasWidth / imgWidth, canvasHeight / imgHeight)

    // 计算当前缩放下的图像边界（图像中心默认与容器中心对齐）
    val imageWidth = imgWidth * fitScale * scale
    val imageHeight = imgHeight * fitScale * scale

    // X轴边界计算（只有当图像在X轴方向超出容器时才需要限制）
    val xBoundary = imageWidth - canvasWidth
    val minX = if (xBoundary > 0) -xBoundary / 2 else 0f
    val maxX = if (xBoundary > 0) xBoundary / 2 else 0f

    // Y轴边界计算（只有当图像在Y轴方向超出容器时才需要限制）
    val yBoundary = imageHeight - canvasHeight
    val minY = if (yBoundary > 0) -yBoundary / 2 else 0f
    val maxY = if (yBoundary > 0) yBoundary / 2 else 0f

    return Boundaries(minX, maxX, minY, maxY)
}

private suspend fun PointerInputScope.detectImageTransformGestures(
    onGesture: (centroid: Offset, pan: Offset, zoom: Float) -> Boolean,
    onRelease: () -> Unit,
) {
    awaitEachGesture {
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop

        // requireUnconsumed is false, so a gesture starts even if another handler already consumed
        // the down event.
        awaitFirstDown(requireUnconsumed = false)
        do {
            val event = awaitPointerEvent()

            val panChange = event.calculatePan()
            val zoomChange = event.calculateZoom()
            // Motion is accumulated until it passes the touch slop; after that, each event's own
            // change is passed on.
            if (!pastTouchSlop) {
                zoom *= zoomChange
                pan += panChange

                val centroidSize = event.calculateCentroidSize(useCurrent = false)
                // Multiplying the zoom deviation by the spread of the pointers turns the pinch
                // into a pixel distance that can be compared with the slop.
                val zoomMotion = abs(1 - zoom) * centroidSize
                val panMotion = pan.getDistance()

                if (zoomMotion > touchSlop || panMotion > touchSlop) {
                    pastTouchSlop = true
                }
            }

            if (pastTouchSlop) {
                val centroid = event.calculateCentroid(useCurrent = false)
                // onGesture is called only when something moved, and its return value decides
                // whether the moved changes are consumed.
                val changeToConsume = if (zoomChange != 1f || panChange != Offset.Zero) {
                    onGesture(centroid, panChange, zoomChange)
                } else {
                    true
                }
                if (changeToConsume) {
                    event.changes.forEach {
                        if (it.positionChanged()) {
                            it.consume()
                        }
                    }
                }
            }
            // This runs on every Release or Exit event, so lifting each finger of a multi-finger
            // gesture calls onRelease once per lift. The loop ends when no pointer is pressed.
            if (event.type == PointerEventType.Release || event.type == PointerEventType.Exit) {
                onRelease()
            }
        } while (event.changes.any { it.pressed })
    }
}

@Composable
private fun HorizontalPagerIndicator(
    pageCount: Int,
    currentPage: Int,
    targetPage: Int,
    currentPageOffsetFraction: Float,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    dotSize: Dp = 6.dp,
    selectedDotSize: Dp = 8.dp,
    dotSpacing: Dp = 2.dp,
) {
    // The indicator is hidden from accessibility services; the pager box carries the position
    // description instead.
    Row(
        modifier = modifier
            .wrapContentSize()
            .height(selectedDotSize + dotSpacing * 2)
            .background(Color(0x7F000000), CircleShape)
            .clearAndSetSemantics { },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(pageCount) { iteration ->
            val dotColor: Color
            val size: Dp
            // Only the current and target dots are interpolated. With current page 2, fraction 0.3
            // and target 3, dot 2 gets 1 − 0.3 = 0.7 alpha and 7.4 dp, and dot 3 gets 1 − |−1 +
            // 0.3| = 0.3.
            if (iteration == currentPage || iteration == targetPage) {
                val fraction = 1.0f - (currentPage - iteration + currentPageOffsetFraction)
                    .absoluteValue
                    .coerceIn(0.0f, 1.0f)
                dotColor = color.copy(fraction)
                size = dotSize + (selectedDotSize - dotSize) * fraction
            } else {
                dotColor = color.copy(0.3f)
                size = dotSize
            }
            Box(
                modifier = Modifier
                    .padding(
                        horizontal = ((dotSpacing * 2 + selectedDotSize) - size) / 2f,
                        vertical = size / 4f,
                    )
                    .size(size)
                    .background(dotColor, CircleShape)
            )
        }
    }
}

/**
 * The first call runs onThrottle at once. While that run's loop is active, later calls only
 * overwrite the latest value, and after each interval the newest pending value runs. The loop
 * stops once an interval passes with nothing pending. Null marks "nothing pending", so a null
 * value never fires.
 */
@Composable
fun <T> rememberQueuedThrottle(
    intervalMillis: Long = 300,
    onThrottle: (T) -> Unit
): (T) -> Unit {
    val scope = rememberCoroutineScope()
    val latestValue = remember { mutableStateOf<T?>(null) }
    val isRunning = remember { mutableStateOf(false) }
    return remember(scope, onThrottle, intervalMillis) {
        { value: T ->
            latestValue.value = value
            // This guard keeps a single loop coroutine running at a time; calls made while it runs
            // are picked up by that loop.
            if (!isRunning.value) {
                isRunning.value = true
                scope.launch {
                    while (true) {
                        val v = latestValue.value
                        if (v != null) {
                            latestValue.value = null
                            onThrottle(v)
                        } else {
                            break
                        }
                        delay(intervalMillis)
                    }
                    // The flag clears only after an interval passes with nothing new, so the next
                    // call starts a fresh loop and runs immediately.
                    isRunning.value = false
                }
            }
        }
    }
}
