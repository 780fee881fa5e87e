/*
 * Forwards login and logout to the child page currently shown in the parent navigation fragment.
 * On ON_CREATE or ON_DESTROY it finds the current page in the navigation context's registry and
 * the child fragment tagged with that page id. It then picks a handler from whichever host
 * interface the child implements and calls onLoggedIn or onLoggedOut. After delivering a logout it
 * removes itself from the lifecycle owner.
 */
package us.zoom.android.navigation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import us.zoom.proguard.LogTag
import us.zoom.proguard.NavigationContext
import us.zoom.proguard.NavigationFragmentHandler
import us.zoom.proguard.NavigationFragmentHost
import us.zoom.proguard.NavigationLoginStatusHost
import us.zoom.proguard.log

internal class LoginStateObserver(
    private val fragment: ZmNavigationParentFragment
) : LifecycleEventObserver {

    companion object {
        // Yields null when a login arrives and no handler can take it.
        private fun handleLoginState(
            fragment: ZmNavigationParentFragment,
            event: Lifecycle.Event,
            owner: LifecycleOwner,
            observer: LifecycleEventObserver,
            navigationContext: NavigationContext
        ): Unit? {
            // The page id is read at event time, so the event goes to whichever page is current
            // then, not the one shown when the observer was added.
            val page = navigationContext.pageRegistry.findPage(fragment.getCurrentPageId())
            if (page == null) {
                LogTag.log("loginObserver.onStateChanged:page is not found: ${fragment.getCurrentPageId()}")
                return Unit
            }
            // Reading childFragmentManager before the parent is attached throws, hence this guard;
            // in the else branch nothing is delivered and the observer stays registered.
            if (fragment.isAdded) {
                val childFragmentManager = fragment.childFragmentManager
                val childFragment = childFragmentManager.findFragmentByTag(page.pageInfo.pageId)
                if (childFragment == null) {
                    LogTag.log("child fragment is not found: ${page.pageInfo.pageName}")
                    return Unit
                }
                // Interfaces are checked in this order, so a child implementing several uses its
                // NavigationFragmentHost handler; a child matching none gives null and the event
                // is dropped.
                val navigationHandler: NavigationFragmentHandler? = if (childFragment is NavigationFragmentHost) {
                    childFragment.navigationFragmentHandler
                } else if (childFragment is NavigationLoginStatusHost) {
                    childFragment.navigationLoginStatusHandler
                } else if (childFragment is NavigationFragmentHandler) {
                    childFragment
                } else {
                    null
                }

                // onStateChanged lets only ON_CREATE and ON_DESTROY through, so the else branch is
                // always ON_DESTROY; this branch returns onLoggedIn's result, or null when there
                // is no handler.
                if (event == Lifecycle.Event.ON_CREATE) {
                    return navigationHandler?.onLoggedIn()
                } else {
                    navigationHandler?.onLoggedOut()
                    // Removal happens only on this path, even when no handler was found.
                    owner.lifecycle.removeObserver(observer)
                }
            } else {
                LogTag.log("parent fragment is not added: ${page.pageInfo.pageName}")
            }
            return Unit
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every other lifecycle event is ignored.
        if (event != Lifecycle.Event.ON_CREATE && event != Lifecycle.Event.ON_DESTROY) {
            return
        }
        // withNavigationContext supplies the context whose page registry is searched.
        fragment.withNavigationContext { navigationContext ->
            handleLoginState(fragment, event, source, this, navigationContext)
        }
    }
}
