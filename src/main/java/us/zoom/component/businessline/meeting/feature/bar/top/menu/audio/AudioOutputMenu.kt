/*
 * Shows a top-bar dropdown of audio output routes read from the shared audio output data source.
 * Each entry has a route-type icon, and the selected entry also has a tick. Tapping an unselected
 * entry selects it through the state, and any tap closes the page through the controller. Nothing
 * is drawn when the route list is null or empty.
 */
package us.zoom.component.businessline.meeting.feature.bar.top.menu.audio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import us.zoom.component.businessline.meeting.feature.bar.top.controller.ZmTopbarPageController
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.AudioOutputState
import us.zoom.proguard.MenuComposables
import us.zoom.proguard.MenuStyles
import us.zoom.proguard.ToolbarPage
import us.zoom.videomeetings.R

class AudioOutputMenu(
    private val controller: ZmTopbarPageController,
    override val tag: String,
) : ToolbarPage {

    /**
     * Closing goes through the controller, which owns this page; both outside taps and item clicks
     * end up here.
     */
    private fun dismissMenu() {
        controller.dismiss(this)
    }

    @Composable
    override fun MainPage() {
        val state = ApiProvider.audioOutputDataSource.audioController.outputState
        // Returning before composing ZMMenu means a null or empty route list shows no dropdown at
        // all, not an empty one.
        val list = state.items ?: return
        if (list.isEmpty()) return

        // expanded is always true, so the menu stays open until the controller removes this page.
        MenuComposables.ZMMenu(
            expanded = true,
            onDismissRequest = ::dismissMenu,
            style = MenuStyles.defaultStyle(),
        ) {
            for (item in list) {
                audioMenuItem(state, item)
            }
        }
    }

    @Composable
    private fun audioMenuItem(
        state: AudioOutputState,
        item: AudioOutputState.Item
    ) {
        MenuComposables.actionItem(
            text = stringResource(item.labelRes),
            onClick = { onAudioItemClicked(item, state, this) },
            checkIcon = { audioItemCheck(item, this) },
            leadingIcon = { audioItemIcon(this, item) },
            enabled = true,
        )
    }

    @Composable
    private fun audioItemCheck(
        item: AudioOutputState.Item,
        menu: AudioOutputMenu
    ) {
        // The 18dp spacer matches the tick icon's size, so labels line up on checked and unchecked
        // rows.
        if (item.isSelected.not()) {
            Spacer(modifier = Modifier.size(18.dp))
            return
        }

        menu.menuIcon(R.drawable.icon_tick)
    }

    @Composable
    private fun audioItemIcon(menu: AudioOutputMenu, item: AudioOutputState.Item) {
        menu.menuIcon(sourceIconRes(item.id))
    }

    private fun onAudioItemClicked(
        item: AudioOutputState.Item,
        state: AudioOutputState,
        menu: AudioOutputMenu
    ) {
        // A tap on the route that is already selected skips select and only closes the menu.
        if (item.isSelected.not()) {
            state.select(item.id)
        }
        menu.dismissMenu()
    }

    // Unknown source types fall back to the earpiece icon.
    private fun sourceIconRes(audioSourceType: Int): Int {
        // The item's id picks the icon; for example, an id of 2 gets the headset drawable.
        return when (audioSourceType) {
            0 -> R.drawable.icon_topbar_sound_output_speaker
            2 -> R.drawable.icon_topbar_sound_output_headset
            3 -> R.drawable.icon_topbar_sound_output_bluetooth
            else -> R.drawable.icon_topbar_sound_output_earpiece
        }
    }

    @Composable
    private fun menuIcon(iconRes: Int) {
        // Color.Unspecified leaves the drawable's own colors untinted, and the row's text label
        // sits beside the icon.
        Icon(
            imageVector = ImageVector.vectorResource(iconRes),
            contentDescription = "",
            modifier = Modifier.size(18.dp),
            tint = Color.Unspecified,
        )
    }
}
