// Stands in for a missing part of the meeting SDK: the texts and buttons of a meeting dialog with up to three buttons.
package us.zoom.proguard

class DialogParam(
    val language: Int,
    val title: String,
    val message: String,
    val positiveButtonText: String,
    val onPositiveButtonClick: () -> Unit,
    val neutralButtonText: String?,
    val onNeutralButtonClick: () -> Unit,
    val negativeButtonText: String?,
    val onNegativeButtonClick: () -> Unit,
)
