// Stands in for a missing part of the meeting SDK: the corner shapes of its fields.
package us.zoom.proguard

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object ShapeTokens {
    val Default: Shape = RoundedCornerShape(8.dp)

    fun standard(): Shape = Default
}
