// Stands in for a missing part of the meeting SDK: the screen's navigation view model (the host it drives, its tab bar, tablet landscape checks, the cross banner it hands to the host).
package us.zoom.android.navigation

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import androidx.core.view.isVisible
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import us.zoom.proguard.NavigationHost

open class NavigationViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    private var host: NavigationHost? = null

    fun bind(host: NavigationHost) {
        this.host = host
        crossBanner?.let { host.showCrossBanner(it) }
    }

    fun showTabBar() {
        host?.binding()?.navigationTabs?.isVisible = true
    }

    fun hideTabBar() {
        host?.binding()?.navigationTabs?.isVisible = false
    }

    fun refreshLayout() {
        host?.tabsController()?.refreshViews()
        host?.binding()?.root?.requestLayout()
    }

    /** Runs the block only on a large screen held in landscape; null otherwise. */
    fun <T> ensureTabletLandscape(activity: Activity, block: () -> T): T? {
        val config = activity.resources.configuration
        val tabletLandscape = config.smallestScreenWidthDp >= 600 && config.orientation == Configuration.ORIENTATION_LANDSCAPE
        return if (tabletLandscape) block() else null
    }

    override fun onCleared() {
        host = null
    }

    // The cross banner over the tabs: the config it shows (with the transfer and lobby counts), or none.
    var crossBanner: us.zoom.proguard.BannerConfig? = null
        private set
    var destination: Int = 0
        private set

    fun showCrossBanner(config: us.zoom.proguard.BannerConfig) {
        crossBanner = config
        host?.showCrossBanner(config)
    }

    fun showCrossBanner(context: android.content.Context, config: us.zoom.proguard.BannerConfig, transfers: List<us.zoom.proguard.CrossBannerItem>,
        lobbies: List<us.zoom.proguard.LobbyMeetingItem>, onRefresh: () -> Unit) {
        if (transfers.isEmpty() && lobbies.isEmpty()) hideCrossBanner()
        else showCrossBanner(config.copy(transferCount = transfers.size, lobbyCount = lobbies.size).also {
            it.setOnCrossBannerClick(config.onCrossBannerClick)
            it.setOnBannerViewClick(config.onBannerViewClick)
        })
    }

    fun hideCrossBanner() {
        crossBanner = null
        host?.showCrossBanner(null)
    }

    fun navigateTo(destination: Int) {
        this.destination = destination
        host?.tabsController()?.selectIndex(destination)
    }
}
