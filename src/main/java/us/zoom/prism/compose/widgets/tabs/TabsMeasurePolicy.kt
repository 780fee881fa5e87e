package us.zoom.prism.compose.widgets.tabs

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min

// Sizes the last child (the tab row) to the summed width of the preceding tab labels,
// each counted as at least 90.dp, capped by the available width.
internal object TabsMeasurePolicy : MeasurePolicy {
    /**
     * The measurables list must end with the tab row. It needs at least one element, since all
     * elements but the last are taken as labels.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // This is the minimum width counted per label. The pixel value depends on density, for
        // example 90 px at density 1.0 and 270 px at 3.0.
        val widthMin = 90.dp.roundToPx()
        val widthMax = constraints.maxWidth

        // The labels are measured only to read their widths and are never placed.
        val tabsPlaceables = measurables
            .subList(0, measurables.size - 1)
            .map { it.measure(constraints) }

        // At density 1.0, labels of 60, 120 and 100 px add up to 90 + 120 + 100 = 310.
        val tabsWidth = tabsPlaceables
            .fold(0) { acc, it ->
                acc + max(widthMin, it.width)
            }

        // The row gets the summed width or the available width, whichever is smaller. Tabs past
        // that width scroll.
        val parentWidth = min(widthMax, tabsWidth)

        val parentPlaceable = measurables.last().measure(constraints.copy(maxWidth = parentWidth))

        // The height comes from the tab row alone, so the unplaced labels never affect it.
        return layout(
            width = parentWidth,
            height = parentPlaceable.height
        ) {
            parentPlaceable.placeRelative(
                x = 0,
                y = 0
            )
        }
    }
}
