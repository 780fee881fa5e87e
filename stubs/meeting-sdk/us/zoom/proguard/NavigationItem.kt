// Stands in for a missing part of the meeting SDK: an item of the navigation (its config, tab, page and enabled state).
package us.zoom.proguard

import us.zoom.android.navigation.NavigationItemConfig
import us.zoom.android.navigation.ZmNavigationPage
import us.zoom.android.navigation.ZmNavigationTab

class NavigationItem(
    private val sortGroupEnabled: () -> Boolean,
    private val config: NavigationItemConfig,
    private val host: NavigationHost
) : INavigationItem {
    /** Set by the item's configure block; read again on every refresh. */
    var isEnabled: () -> Boolean = { true }

    private var enabledNow: Boolean? = null
    private var added = false

    val name: String
        get() = config.uniqueId

    override fun uniqueId(): String = config.uniqueId

    fun config(): NavigationItemConfig = config

    fun isEnabledNow(): Boolean = enabledNow ?: isEnabled().also { enabledNow = it }

    /** Reads isEnabled again; a change shows or hides the item's tab once the item is added. */
    fun refresh() {
        val now = isEnabled()
        if (now == isEnabledNow()) return
        enabledNow = now
        if (added) {
            host.supervisor().handleItemEnableStatusChanged(this, now)
        }
    }

    fun setAdded(added: Boolean) {
        this.added = added
    }

    fun tab(): ZmNavigationTab = config.tab ?: ZmNavigationTab.Builder(this).build().also { config.tab = it }

    fun page(): ZmNavigationPage = config.page ?: ZmNavigationPage.Builder(this).build { androidx.fragment.app.Fragment() }.also { config.page = it }

    fun menuIcon(): Int = tab().icon

    override fun toString(): String = "NavigationItem(${uniqueId()})"
}
