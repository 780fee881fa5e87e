/*
 * Shows an image from a URL, file path, content URI or drawable resource inside a clipped, themed
 * box, with a progress spinner while loading and a tappable error placeholder that retries. The
 * main overload keeps load state, the loaded drawable, a reload counter and a fallback flag in
 * remembered Compose state. Network sources go to the supplied imageLoader through an
 * ImageLoadCallback. All other sources, and network loads after that callback sets the fallback
 * flag, go through a Coil AsyncImage. A second overload draws a resource ID synchronously, and
 * private helpers classify URLs and turn drawables into bitmaps.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package us.zoom.component.features.fusion.component.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.core.graphics.drawable.toBitmap
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import us.zoom.proguard.FusionImageLoader
import us.zoom.proguard.ThemeProvider

/**
 * Fusion image component with async load, error state, and retry support.
 *
 * @param imageUrl Image URL, file path, content URI or drawable resource reference.
 * @param contentDescription Accessibility label of the image.
 * @param cornerRadius Corner radius of image container.
 * @param imageLoader Optional image loader abstraction; null loads through Coil.
 * @param onClick Optional click callback.
 * @param onStateChange Optional load-state callback.
 * @param errorText Placeholder text for load failure.
 * @param placeholderRes Optional failure placeholder drawable.
 */
@Composable
fun FusionImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    cornerRadius: Dp = ThemeProvider.buttonShapes().cornerRadius,
    imageLoader: FusionImageLoader? = null,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onStateChange: ((ImageLoadState) -> Unit)? = null,
    errorText: String = "Image load failed, tap to retry",
    @DrawableRes placeholderRes: Int = 0
) {
    // Starts at Loading, so the spinner shows until the first callback or Coil state arrives.
    var loadState by remember { mutableStateOf(ImageLoadState.Loading) }
    var loadedDrawable by remember { mutableStateOf<Drawable?>(null) }
    var reloadKey by remember { mutableIntStateOf(0) }
    var useNativeFallback by remember { mutableStateOf(false) }
    val colors = ThemeProvider.buttonColors()
    val shapes = ThemeProvider.buttonShapes()
    val context = LocalContext.current
    // Keyed on imageUrl, so changing the URL reclassifies it and recomputes everything derived
    // from it below.
    val sourceType = remember(imageUrl) { resolveSourceType(imageUrl) }
    val isNonNetworkSource = remember(sourceType) { isNonNetworkSource(sourceType) }
    // True only when a loader is passed, the source is NETWORK and no fallback has been requested;
    // once the callback sets useNativeFallback, recomposition drops the LaunchedEffect and
    // switches the content to the Coil branch.
    val shouldUseGlide = imageLoader != null && !isNonNetworkSource && !useNativeFallback
    val coilModel = remember(imageUrl, sourceType) {
        when (sourceType) {
            ImageSourceType.DRAWABLE_RES -> {
                if (imageUrl.startsWith("res:")) {
                    // A numeric "res:" suffix becomes an Int, which Coil loads as a drawable
                    // resource; for example "res:123" gives 123, while "res:abc" stays the
                    // original string.
                    imageUrl.substringAfter("res:").toIntOrNull() ?: imageUrl
                } else {
                    imageUrl
                }
            }
            else -> imageUrl
        }
    }

    if (shouldUseGlide) {
        // Keyed on reloadKey, so each retry restarts the external load; a retry also clears
        // useNativeFallback, which brings this effect back into composition after a fallback.
        LaunchedEffect(imageUrl, reloadKey) {
            useNativeFallback = false
            // Clears the previous drawable so a stale image is not shown while the new load runs.
            loadedDrawable = null
            imageLoader!!.load(imageUrl, ImageLoadCallback(onStateChange, { loadState = it }, { loadedDrawable = it }, { useNativeFallback = it }))
        }
    }

    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(colors.background)
            .then(
                when {
                    // With no handlers, no clickable modifier is added, so the box gets no click
                    // semantics or ripple.
                    onClick == null && onLongClick == null -> Modifier
                    else -> Modifier.combinedClickable(
                        onClick = { onClick?.invoke() },
                        onLongClick = { onLongClick?.invoke() }
                    )
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        if (loadState == ImageLoadState.Loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(shapes.progressSize),
                color = colors.progress
            )
        }

        // Retry bumps reloadKey, which restarts the LaunchedEffect and produces a new Coil
        // request, and it resets the fallback so the external loader is tried again.
        if (loadState == ImageLoadState.Error) {
            ErrorPlaceholder(
                modifier = Modifier.fillMaxSize(),
                text = errorText,
                placeholderRes = placeholderRes,
                onRetry = {
                    reloadKey++
                    loadState = ImageLoadState.Loading
                    useNativeFallback = false
                }
            )
        }

        // Show the external loader's drawable unless it failed; otherwise load through Coil.
        if (shouldUseGlide && !useNativeFallback) {
            // The bitmap conversion is remembered per drawable instance, so it runs once per new
            // drawable; if conversion returns null, nothing is drawn.
            loadedDrawable?.let { drawable ->
                remember(drawable) { toBitmap(drawable) }?.let { bitmap ->
                    val backdrop = BitmapPainter(bitmap.asImageBitmap())
                    Image(
                        painter = backdrop,
                        contentDescription = contentDescription,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        } else {
            // Remembered per coilModel and reloadKey so recomposition does not rebuild the request
            // and restart the crossfade.
            val request = remember(coilModel, reloadKey) {
                // The reloadKey parameter makes each retry a distinct request; passing
                // memoryCacheKey = null keeps it out of the memory cache key.
                ImageRequest.Builder(context)
                    .data(coilModel)
                    .setParameter("reloadKey", reloadKey, memoryCacheKey = null)
                    .crossfade(true)
                    .build()
            }
            AsyncImage(
                model = request,
                contentDescription = contentDescription,
                modifier = Modifier.matchParentSize(),
                onState = { state ->
                    when (state) {
                        is AsyncImagePainter.State.Loading -> {
                            loadState = ImageLoadState.Loading
                            onStateChange?.invoke(loadState)
                        }

                        is AsyncImagePainter.State.Error -> {
                            loadState = ImageLoadState.Error
                            onStateChange?.invoke(loadState)
                        }

                        is AsyncImagePainter.State.Success -> {
                            // Stores Coil's drawable in the same state that the external loader
                            // path fills.
                            loadedDrawable = state.result.drawable
                            loadState = ImageLoadState.Success
                            onStateChange?.invoke(loadState)
                        }

                        else -> {
                            // Other states, such as Empty, leave loadState unchanged but still
                            // report it to the caller.
                            onStateChange?.invoke(loadState)
                        }
                    }
                },
                contentScale = ContentScale.Crop
            )
        }
    }
}

/** Load a drawable resource image (thin wrapper without error state). */
@Composable
fun FusionImage(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    cornerRadius: Dp = ThemeProvider.buttonShapes().cornerRadius,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null
) {
    // Has no load state, spinner or error placeholder, because painterResource resolves the
    // resource synchronously.
    val colors = ThemeProvider.buttonColors()
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(colors.background)
            .then(
                when {
                    onClick == null && onLongClick == null -> Modifier
                    else -> Modifier.combinedClickable(
                        onClick = { onClick?.invoke() },
                        onLongClick = { onLongClick?.invoke() }
                    )
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = resId),
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
    }
}

/** Default error placeholder; tap to trigger retry callback. */
@Composable
private fun ErrorPlaceholder(
    modifier: Modifier = Modifier,
    text: String = "Image load failed, tap to retry",
    placeholderRes: Int = 0,
    onRetry: () -> Unit
) {
    val colors = ThemeProvider.buttonColors()
    val shapes = ThemeProvider.buttonShapes()
    Box(
        modifier = modifier
            .background(colors.placeholderBackground)
            .clickable(onClick = onRetry),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(
                id = if (placeholderRes != 0) placeholderRes else android.R.drawable.ic_dialog_alert
            ),
            contentDescription = text,
            modifier = Modifier.size(shapes.iconSize),
            tint = colors.iconTint
        )
    }
}

// --------------- Internal helpers ---------------

private fun resolveSourceType(url: String): ImageSourceType {
    return when {
        url.startsWith("http://") || url.startsWith("https://") -> ImageSourceType.NETWORK
        url.startsWith("file://") -> ImageSourceType.LOCAL_FILE
        url.startsWith("/") -> ImageSourceType.LOCAL_FILE
        url.startsWith("content://") -> ImageSourceType.CONTENT_URI
        url.startsWith("android.resource://") -> ImageSourceType.DRAWABLE_RES
        url.startsWith("res:") -> ImageSourceType.DRAWABLE_RES
        else -> ImageSourceType.NETWORK
    }
}

private fun isNonNetworkSource(sourceType: ImageSourceType): Boolean {
    // This when is exhaustive over the enum, so adding a new source type fails to compile until it
    // is classified here.
    return when (sourceType) {
        ImageSourceType.NETWORK -> false
        ImageSourceType.LOCAL_FILE,
        ImageSourceType.CONTENT_URI,
        ImageSourceType.DRAWABLE_RES -> true
    }
}

private fun toBitmap(drawable: Drawable): Bitmap? {
    return try {
        when {
            // A BitmapDrawable's own bitmap is returned without rendering; any other drawable is
            // drawn into a new bitmap at its intrinsic size.
            drawable is BitmapDrawable && drawable.bitmap != null -> drawable.bitmap
            else -> drawable.toBitmap()
        }
    } catch (_: Exception) {
        // Any conversion failure yields null, and the caller then shows no image.
        null
    }
}
