// Stands in for a missing part of the meeting SDK: the scope that navigation work runs in, and the calls that reach it.
package us.zoom.proguard

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import us.zoom.android.navigation.InternalViewModelDelegate
import us.zoom.android.navigation.NavigationUserManager
import us.zoom.android.navigation.NavigationViewModel
import us.zoom.android.navigation.ZmNavigationInternalViewModel

class NavigationScope(private val host: NavigationHost) {
    fun host(): NavigationHost = host

    fun userManager(): NavigationUserManager = host.userManager()

    fun tabs(): NavigationHost.TabsController = host.tabsController()

    fun internalViewModel(): ZmNavigationInternalViewModel = ZmNavigationInternalViewModel.getInstance()

    fun viewModel(): NavigationViewModel = ViewModelProvider(host.activity())[NavigationViewModel::class.java]

    /** The order is set: tabs that waited for it are added now. */
    fun notifyOrderChanged() {
        NavigationLog.logI("order changed")
        host.supervisor().adminOrderConfigured()
    }
}

/** Runs the block on the navigation of the current screen; null when navigation is not set up. */
fun <T> workWithNavigation(name: String, block: NavigationScope.() -> T): T? {
    val internal = ZmNavigationInternalViewModel.getInstance()
    val host = internal.host()
    if (!internal.isInitialized() || host == null) {
        NavigationLog.logW("$name: navigation is not ready")
        return null
    }
    return NavigationScope(host).block()
}

fun initNavigation(context: Context) {
    ZmNavigationInternalViewModel.getInstance().init(context.applicationContext)
}

fun navigationViewModel(activity: FragmentActivity): Lazy<NavigationViewModel> =
    lazy { ViewModelProvider(activity)[NavigationViewModel::class.java] }

fun navigationInternalViewModel(): InternalViewModelDelegate = InternalViewModelDelegate()

/** Items of the admin's group keep their tab while the admin order is pending. */
fun isPinnedItem(item: NavigationItem): Boolean = item.config().sortStrategy.isGrouped()

class NavigationContext(host: NavigationHost) {
    val pageRegistry: NavigationHost.PagesController = host.pagesController()
}

class NavigationSearchConfig(private val topBarSearch: Boolean) {
    /** Search inside the top bar keeps the title and tabs in view. */
    fun isTopBarSearch(): Boolean = topBarSearch
}

class NavigationUiState(
    val navigationHost: NavigationHost,
    val searchConfig: NavigationSearchConfig,
    val layoutBinding: us.zoom.videomeetings.databinding.NavigationContainerBinding
)
