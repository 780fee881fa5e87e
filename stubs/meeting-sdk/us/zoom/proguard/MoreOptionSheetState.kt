// Stands in for a missing part of the meeting SDK: a sheet that can be cancelled.
package us.zoom.proguard

interface MoreOptionSheetState {
    val onClickCancel: () -> Unit
}
