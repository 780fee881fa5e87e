/*
 * Updates the fragment's toggle on each boolean emission; the value itself is ignored, so repeated
 * values still trigger updates.
 */
package us.zoom.zphone.zpbx.ui.chatmail

import kotlinx.coroutines.flow.FlowCollector

class ToggleCollector(
    private val fragment: PhonePBXChatMailFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onToggle(value)
    }

    suspend fun onToggle(value: Boolean) {
        fragment.updateToggle()
    }
}
