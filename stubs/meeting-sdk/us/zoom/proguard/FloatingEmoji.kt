// Stands in for a missing part of the meeting SDK: one emoji rising over the webinar: its picture, its wave and how far it has risen (0 to 1).
package us.zoom.proguard

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.painter.Painter

class FloatingEmoji(val painter: Painter, val wave: Wave, val progress: Animatable<Float, AnimationVector1D>) {
    class Wave(val centerX: Float, val amplitude: Float, val wavelength: Float, val phase: Float)

    val isFinished: Boolean get() = progress.value >= 1f
}
