/*
 * Loads share actions once, reads the selected, primary and secondary items from controller state,
 * and renders them in a sheet whose clicks and dismissals may close the panel.
 */
package us.zoom.component.businessline.meeting.feature.share.sheet.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue

import us.zoom.proguard.ShareActionSheetController
import us.zoom.proguard.ShareActionSheetView

@Composable
fun ShareActionSheetPanel(
    controller: ShareActionSheetController,
    onCloseActionSheet: () -> Unit,
) {
    // Keyed on Unit, so actions load once when the panel enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) { controller.loadActions() }

    // These delegated State reads recompose the panel when the controller's values change.
    val selectedItem by controller.selectedItemState()
    val primaryItems by controller.primaryItemsState()
    val secondaryItems by controller.secondaryItemsState()
    ShareActionSheetView.Sheet(
        selectedItem = selectedItem,
        primaryItems = primaryItems,
        secondaryItems = secondaryItems,
        // The sheet is closed only when the controller reports the click as handled.
        onItemSelected = { item ->
            if (controller.onItemClick(item)) onCloseActionSheet()
        },
        onDismissRequest = onCloseActionSheet
    )
}
