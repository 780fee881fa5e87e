// Stands in for a missing part of the meeting SDK: the card components' button colours and shapes.
package us.zoom.proguard

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ThemeProvider {
    class ButtonColors(val background: Color, val progress: Color, val placeholderBackground: Color, val iconTint: Color)

    class ButtonShapes(val cornerRadius: Dp, val progressSize: Dp, val iconSize: Dp)

    @Composable
    fun buttonColors(): ButtonColors {
        val colors = LocalFusionColors.current
        return ButtonColors(Color(0xFFEDEFF2), colors.indicatorColor, Color(0xFFDFE3E8), Color(0xFF6E7680))
    }

    @Composable
    fun buttonShapes(): ButtonShapes = ButtonShapes(8.dp, 24.dp, 24.dp)
}
