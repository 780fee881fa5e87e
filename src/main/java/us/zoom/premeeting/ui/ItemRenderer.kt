/*
 * Renders one list row by looking up the meeting item at the index and passing it, with the stored
 * trailing content, to the shared list section.
 */
package us.zoom.premeeting.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import us.zoom.proguard.MeetingItem

class ItemRenderer(
    private val items: List<MeetingItem>,
    private val content: @Composable () -> Unit
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the list lookup throws.
        val item = items[index]
        val key = item
        val content = content
        ZmPreMeetingListElementUI.meetingListSection(labelData = key, trailingContent = content)
    }
}
