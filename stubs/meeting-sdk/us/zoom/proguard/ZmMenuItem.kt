// Stands in for a missing part of the meeting SDK: one entry of its pop-up menu, a Material 3 DropdownMenuItem in white text.
package us.zoom.proguard

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun ZmMenuItem(text: String, onClick: () -> Unit, leadingIcon: (@Composable () -> Unit)? = null) {
    DropdownMenuItem(
        text = { Text(text) },
        onClick = onClick,
        leadingIcon = leadingIcon,
        colors = MenuDefaults.itemColors(textColor = Color.White, leadingIconColor = Color.White),
    )
}
