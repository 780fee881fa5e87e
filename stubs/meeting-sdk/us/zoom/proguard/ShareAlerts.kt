// Stands in for a missing part of the meeting SDK: an alert that the share-out flow asks the user to answer.
package us.zoom.proguard

import androidx.annotation.StringRes

open class ShareAlerts(
    val tag: String,
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int? = null,
    @StringRes val positiveButtonRes: Int = android.R.string.ok,
    val onPositiveClick: (() -> Unit)? = null,
    val hasNegativeButton: Boolean = false,
    @StringRes val negativeButtonRes: Int = android.R.string.cancel,
    val onNegativeClick: (() -> Unit)? = null,
    val isCancelable: Boolean = true
)
{
    /** A yes/no question of the share-out flow, with what each answer does. */
    class AlertConfig(
        val title: String,
        val message: String,
        val okCallback: (() -> Unit)? = null,
        val cancelCallback: (() -> Unit)? = null
    )
}
