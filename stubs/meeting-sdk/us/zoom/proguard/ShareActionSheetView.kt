// Stands in for a missing part of the meeting SDK: the share action sheet's Compose content, the entries in two groups
// with the highlighted one marked.
package us.zoom.proguard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ShareActionSheetView {

    @Composable
    fun Sheet(
        selectedItem: ShareActionItem?,
        primaryItems: List<ShareActionItem>,
        secondaryItems: List<ShareActionItem>,
        onItemSelected: (ShareActionItem) -> Unit,
        onDismissRequest: () -> Unit
    ) {
        Column(Modifier.fillMaxWidth()) {
            primaryItems.forEach { Item(it, it == selectedItem, onItemSelected) }
            if (secondaryItems.isNotEmpty()) HorizontalDivider()
            secondaryItems.forEach { Item(it, it == selectedItem, onItemSelected) }
        }
    }

    @Composable
    private fun Item(item: ShareActionItem, selected: Boolean, onItemSelected: (ShareActionItem) -> Unit) {
        Text(
            text = stringResource(item.label),
            color = Color(0xFF1F1F1F),
            modifier = Modifier
                .fillMaxWidth()
                .background(if (selected) Color(0xFFE3ECFF) else Color.White)
                .clickable { onItemSelected(item) }
                .padding(16.dp)
        )
    }
}
