// Stands in for a missing part of the meeting SDK: the more-options menu of a pre-meeting list entry: its entries in three groups, the fixed meeting actions, and how it closes.
package us.zoom.proguard

import androidx.compose.ui.graphics.Color

class MoreOptionsState(
    val copyOption: MoreOption = MoreOption(),
    val editOption: MoreOption = MoreOption(),
    val deleteOption: MoreOption = MoreOption(),
    val shareOption: MoreOption = MoreOption(),
    val cancelOption: MoreOption = MoreOption(),
    val roomOption: MoreOption = MoreOption(),
    val joinFromRoomOption: MoreOption = MoreOption(),
    val hostCopyOption: MoreOption = MoreOption(),
    val firstMainOption: MoreOption = MoreOption(),
    val secondMainOption: MoreOption = MoreOption(),
    val thirdMainOption: MoreOption = MoreOption(),
    val firstVariantOption: MoreOption = MoreOption(),
    val secondVariantOption: MoreOption = MoreOption(),
    val thirdVariantOption: MoreOption = MoreOption(),
    val firstMenuItemOption: MoreOption = MoreOption(),
    val secondMenuItemOption: MoreOption = MoreOption(),
    val thirdMenuItemOption: MoreOption = MoreOption(),
    private val dismiss: () -> Unit = {},
    private val tint: Color = Color(0xFF6E7680),
) {
    fun copyItem(): MoreOption = copyOption
    fun shareItem(): MoreOption = shareOption
    fun deleteItem(): MoreOption = deleteOption
    fun roomItem(): MoreOption = roomOption
    fun joinFromRoomItem(): MoreOption = joinFromRoomOption
    fun hostCopyItem(): MoreOption = hostCopyOption

    fun copyInvitation() = copyOption.onClick()
    fun editMeeting() = editOption.onClick()
    fun deleteMeeting() = deleteOption.onClick()
    fun cancelMeeting() = cancelOption.onClick()

    // The menu itself: how it closes and the tint of its icons.
    fun menu(): MoreOptionsState = this
    fun onDismiss(): () -> Unit = dismiss
    fun iconTint(): Color = tint
}
