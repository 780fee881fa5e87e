/*
 * Draws webinar emoji reactions as icons floating up a full-size canvas. A disposable effect
 * starts and stops the director's observation. The director's emoji flow is collected into a
 * ReactionCollector, which turns each emoji code into a cached bitmap painter and adds an animated
 * entry to the animation state. The canvas draws every entry along a sine path, and a derived
 * count of finished entries triggers their removal. The painter cache lives at file level, so all
 * callers share it, and disposing the director empties it.
 */
package us.zoom.component.businessline.meeting.feature.reaction.webinar.compose

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.sin
import us.zoom.component.businessline.meeting.feature.reaction.webinar.director.ZmWebinarReactionDirector
import us.zoom.proguard.EmojiReaction
import us.zoom.proguard.FloatingEmoji
import us.zoom.proguard.IconMapper
import us.zoom.proguard.rememberWebinarReactionAnimationState

private const val ICON_SIZE_DP = 20

/**
 * Past this progress the icon fades linearly, with alpha going from 1 at 0.67 down to 0 at 1.0.
 */
private const val FADE_START_FRACTION = 0.67f

/**
 * When the cache reaches this size, the earliest inserted entry is evicted, because mutableMapOf
 * keeps insertion order.
 */
private const val MAX_CACHE_SIZE = 100

/**
 * Keyed by drawable resource id rather than emoji code, so codes that map to the same icon share
 * one painter.
 */
private val painterCache = mutableMapOf<Int, Painter>()

internal fun clearPainterCache() {
    painterCache.clear()
}

/**
 * Adds an animation for the received emoji when its icon can be resolved.
 */
internal suspend fun ReactionCollector.collectEmoji(emoji: EmojiReaction) {
    // An emoji whose painter cannot be resolved is dropped and never animated.
    painterFor(context, emoji)?.let { painter -> state.addEmoji(scope, painter, canvasWidthPx) }
}

private fun bindDirector(
    director: ZmWebinarReactionDirector,
    disposableEffectScope: DisposableEffectScope,
) = director
    .apply { startObserving() }
    .let { DirectorDisposer(director) }

/**
 * Renders the drawable into a bitmap of at least 64x64 pixels.
 */
private fun drawableToPainter(drawable: Drawable?): Painter? = drawable?.let { safeDrawable ->
    Bitmap.createBitmap(
        safeDrawable.intrinsicWidth.coerceAtLeast(64),
        safeDrawable.intrinsicHeight.coerceAtLeast(64),
        Bitmap.Config.ARGB_8888,
    ).let { bitmap ->
        val canvas = Canvas(bitmap)
        // The bounds cover the whole bitmap, so a drawable with a small or unset intrinsic size is
        // scaled to fill at least 64x64.
        safeDrawable
            .apply {
                setBounds(
                    0, 0,
                    canvas.width,
                    canvas.height,
                )
            }
            .draw(canvas)
        BitmapPainter(bitmap.asImageBitmap())
    }
}

/**
 * Draws one emoji rising along a sine path, fading out near the top.
 */
private fun DrawScope.drawEmoji(
    emoji: FloatingEmoji,
    iconSizePx: Float,
    canvasHeightPx: Float,
) {
    val progress = emoji.progress.value
    // Progress 0 puts the icon at the bottom edge and progress 1 at the top. For example, a height
    // of 1000 and progress 0.25 give y = 750.
    val y = canvasHeightPx - progress * canvasHeightPx
    // The angle comes from the vertical position, so the sideways sway completes one full cycle
    // for every wavelength pixels of rise.
    val sineAngle = (2.0 * Math.PI / emoji.wave.wavelength) * y + emoji.wave.phase
    val sineX = sin(sineAngle).toFloat()
    // Subtracting half the icon size centres the icon horizontally on the wave.
    val x = emoji.wave.centerX + (emoji.wave.amplitude * sineX) - iconSizePx / 2
    val fade = when {
        // Example: progress 0.835 gives 1 - 0.165 / 0.33 = 0.5.
        progress > FADE_START_FRACTION -> 1f - ((progress - FADE_START_FRACTION) / (1f - FADE_START_FRACTION))
        else -> 1f
    }
    drawContext.transform.translate(x, y)
    try {
        with(emoji.painter) {
            draw(Size(iconSizePx, iconSizePx), alpha = fade.coerceIn(0f, 1f))
        }
    } finally {
        // Undoing the translation in finally keeps the next emoji drawing from the original
        // origin, even if drawing throws.
        drawContext.transform.translate(-x, -y)
    }
}

/**
 * Resolves the painter for an emoji's icon, caching it and evicting the oldest entry when full.
 */
private fun painterFor(context: Context, emoji: EmojiReaction): Painter? = emoji
    .code
    .let { key -> IconMapper.iconResOf(key)?.takeIf { it != 0 } }
    ?.let { id ->
        when {
            painterCache.containsKey(id) -> painterCache[id]
            else -> try {
                drawableToPainter(context.getDrawable(id))?.also { painter ->
                    painterCache.run {
                        when {
                            // Example: with 100 cached painters, the oldest is removed before the
                            // new one is stored, so the size stays at 100.
                            size >= MAX_CACHE_SIZE -> remove(keys.first())
                            else -> Unit
                        }
                        this[id] = painter
                    }
                }
            } catch (e: Exception) {
                // A missing resource or a drawing failure gives null and caches nothing, so the
                // next identical emoji tries again.
                null
            }
        }
    }

/**
 * Shows the received webinar reactions floating up across the available area.
 */
@Composable
fun WebinarReaction(
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    // Remembered without keys, so this value is not recomputed if the density later changes.
    val iconSizePx = remember { with(density) { ICON_SIZE_DP.dp.toPx() } }
    val director = remember { ZmWebinarReactionDirector() }
    val state = rememberWebinarReactionAnimationState()
    val scope = rememberCoroutineScope()
    // derivedStateOf only notifies when the count changes, so the effect below restarts only when
    // the number of finished entries changes.
    val finishedCount by remember {
        derivedStateOf { state.emojis.count { it.isFinished } }
    }
    // Keyed on Unit, so observing starts once on entering composition and stops on leaving it.
    DisposableEffect(Unit) { bindDirector(director, this) }
    LaunchedEffect(finishedCount) {
        when {
            finishedCount > 0 -> state.removeFinished()
            else -> Unit
        }
    }
    BoxWithConstraints(modifier) {
        val widthPx = with(density) { maxWidth.toPx() }
        // A new width cancels the running collection and starts another one, so emojis arriving
        // afterwards use the new width.
        LaunchedEffect(widthPx) {
            director
                .emojiReceiveFlow
                .asFlow()
                .collect(
                    ReactionCollector(
                        context, state, scope, widthPx
                    )
                )
        }
        // Every entry in state.emojis is drawn each time the canvas draws.
        Canvas(Modifier.fillMaxSize()) {
            state
                .emojis
                .forEach {
                    drawEmoji(
                        emoji = it,
                        iconSizePx = iconSizePx,
                        canvasHeightPx = size.height,
                    )
                }
        }
    }
}
