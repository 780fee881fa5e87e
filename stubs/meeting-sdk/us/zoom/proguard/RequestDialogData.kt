// Stands in for a missing part of the meeting SDK: what the engine hands to one of the meeting's dialogs.
package us.zoom.proguard

class RequestDialogData(
    val visible: Boolean = false,
    val title: String = "",
    val message: String = "",
    val positiveButton: String = "",
    val negativeButton: String = "",
    val isDimmed: Boolean = false,
)
