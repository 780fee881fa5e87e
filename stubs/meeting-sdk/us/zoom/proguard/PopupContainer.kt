// Stands in for a missing part of the meeting SDK: the window that holds the meeting's popup page.
package us.zoom.proguard

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun PopupContainer(modifier: Modifier, properties: PopupProperties, content: @Composable () -> Unit) {
    Popup(alignment = Alignment.Center, properties = properties) {
        Box(modifier = modifier) { content() }
    }
}
