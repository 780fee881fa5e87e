// Stands in for a missing part of the meeting SDK: the navigation supervisor's item, tab and filter contracts.
package us.zoom.proguard

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface INavigationSupervisor {
    fun host(): NavigationHost
    fun addMoreTab(@StringRes moreTitle: Int, @DrawableRes moreIcon: Int)
    fun findItem(uniqueId: String): NavigationItem?
}

interface INavigationItem {
    fun uniqueId(): String
}

interface INavigationTabData {
    val isChecked: Boolean
}

/** While active, only items whose names it allows get tabs. */
interface NavigationItemFilter {
    fun isActive(): Boolean
    fun allowedNames(): Set<String>
}
