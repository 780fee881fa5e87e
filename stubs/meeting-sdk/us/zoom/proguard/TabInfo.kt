// Stands in for a missing part of the meeting SDK: a tab of a multi-tab page.
package us.zoom.proguard

import androidx.annotation.StringRes

data class TabInfo(val id: Int, @StringRes val titleRes: Int, val key: String)
