// Stands in for a missing part of the meeting SDK: the colour set of its Prism design system.
package us.zoom.proguard

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class PrismColors(
    val background: Color,
    val selectedChipContent: Color,
    val selectedChipContainer: Color,
    val unselectedChipContent: Color,
    val unselectedChipContainer: Color,
    val selectedTabContent: Color,
    val unselectedTabContent: Color,
    val tabIndicator: Color,
    val tabDivider: Color,
) {
    companion object {
        val Light = PrismColors(
            background = Color(0xFFFFFFFF),
            selectedChipContent = Color(0xFFFFFFFF),
            selectedChipContainer = Color(0xFF0E71EB),
            unselectedChipContent = Color(0xFF232333),
            unselectedChipContainer = Color(0xFFEDEDF4),
            selectedTabContent = Color(0xFF0E71EB),
            unselectedTabContent = Color(0xFF6E7680),
            tabIndicator = Color(0xFF0E71EB),
            tabDivider = Color(0xFFDFE3E8),
        )
    }
}
