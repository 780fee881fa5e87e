// Stands in for a missing part of the meeting SDK: the webinar's rising emojis. Each one rises over the canvas along a sine wave and is dropped once it has risen.
package us.zoom.component.businessline.meeting.feature.reaction.webinar.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.painter.Painter
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.proguard.FloatingEmoji

class ZmWebinarReactionAnimationState {
    val emojis = mutableStateListOf<FloatingEmoji>()

    fun addEmoji(scope: CoroutineScope, painter: Painter, canvasWidthPx: Float) {
        val wave = FloatingEmoji.Wave(
            centerX = canvasWidthPx * (0.5f + Random.nextFloat() * 0.4f),
            amplitude = canvasWidthPx * 0.05f,
            wavelength = 200f + Random.nextFloat() * 200f,
            phase = Random.nextFloat() * 6.28f,
        )
        val emoji = FloatingEmoji(painter, wave, Animatable(0f))
        emojis.add(emoji)
        scope.launch { emoji.progress.animateTo(1f, tween(RISE_MS, easing = LinearEasing)) }
    }

    fun removeFinished() {
        emojis.removeAll { it.isFinished }
    }

    private companion object {
        const val RISE_MS = 3000
    }
}
