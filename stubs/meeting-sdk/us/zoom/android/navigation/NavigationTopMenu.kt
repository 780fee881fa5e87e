// Stands in for a missing part of the meeting SDK: the menu icon a navigation item shows in its page's top bar.
package us.zoom.android.navigation

import androidx.annotation.DrawableRes
import us.zoom.proguard.NavigationItem

class NavigationTopMenu private constructor(@DrawableRes val icon: Int, val iconWithTint: Boolean) {
    class Builder(private val item: NavigationItem) {
        private var icon = 0
        private var iconWithTint = true

        /** The item's own tab icon, tinted. */
        fun withDefaults(): Builder = apply {
            icon = item.tab().icon
            iconWithTint = true
        }

        fun icon(@DrawableRes icon: Int): Builder = apply { this.icon = icon }

        fun iconWithTint(iconWithTint: Boolean): Builder = apply { this.iconWithTint = iconWithTint }

        fun build(): NavigationTopMenu = NavigationTopMenu(icon, iconWithTint)
    }

    companion object {
        private val EMPTY = NavigationTopMenu(0, false)

        fun empty(): NavigationTopMenu = EMPTY
    }
}
