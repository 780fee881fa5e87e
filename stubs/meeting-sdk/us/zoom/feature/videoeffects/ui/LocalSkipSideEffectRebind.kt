// Stands in for a missing part of the meeting SDK: tells a video-effects page that it is composed off screen (a pager page not settled), so it skips its side effects.
package us.zoom.feature.videoeffects.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalSkipSideEffectRebind: ProvidableCompositionLocal<Boolean> = compositionLocalOf { false }
