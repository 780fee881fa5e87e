// Stands in for a missing part of the meeting SDK: the last rendered height of each card message.
package us.zoom.proguard

import androidx.compose.ui.unit.Dp

object FusionHeightCache {
    private val heights = HashMap<String, Dp>()

    fun put(messageId: String, height: Dp) { heights[messageId] = height }
    fun get(messageId: String): Dp? = heights[messageId]
}
