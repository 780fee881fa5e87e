// Stands in for a missing part of the meeting SDK: a text with inline pieces after it and an optional link tap.
package us.zoom.proguard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun ZMRichText(
    text: String,
    inlineContents: List<@Composable () -> Unit> = emptyList(),
    trailingContent: @Composable () -> Unit = {},
    onLinkClick: (() -> Unit)? = null,
) {
    val modifier = onLinkClick?.let { Modifier.clickable(onClick = it) } ?: Modifier
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        ZMText(style = ZMTypography.LabelLargeMedium, text = text)
        inlineContents.forEach { it() }
        trailingContent()
    }
}
