// Stands in for a missing part of the meeting SDK: what the share action sheet's panel asks of its controller; the
// panel's names (load, selected, primary, secondary) read the controller's own.
package us.zoom.proguard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

interface ShareActionSheetController {
    val highlightedItem: MutableState<ShareActionItem?>
    val topItems: MutableState<List<ShareActionItem>>
    val bottomItems: MutableState<List<ShareActionItem>>

    fun refreshContent()
    fun onItemClick(item: ShareActionItem): Boolean
    fun handleRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

    fun loadActions() = refreshContent()
    fun selectedItemState(): State<ShareActionItem?> = highlightedItem
    fun primaryItemsState(): State<List<ShareActionItem>> = topItems
    fun secondaryItemsState(): State<List<ShareActionItem>> = bottomItems
}
