// Stands in for a missing part of the meeting SDK: one entry of the share action sheet.
package us.zoom.proguard

import androidx.annotation.StringRes

data class ShareActionItem(val type: ShareAction, @StringRes val label: Int)
