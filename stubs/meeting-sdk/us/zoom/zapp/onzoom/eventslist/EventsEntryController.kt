// Stands in for a missing part of the meeting SDK: the events page's controller: its title bars, the address of its events list and its reloads.
package us.zoom.zapp.onzoom.eventslist

import androidx.fragment.app.Fragment
import us.zoom.proguard.WebDomainProvider
import us.zoom.zapp.onzoom.titlebar.OnZoomTitleBarSwitch

class EventsEntryController(private val fragment: Fragment, private val lazyLoader: LazyLoader) {

    // Runs the page's load again when the page comes back into view.
    class LazyLoader(private val fragment: Fragment, private val load: Runnable) {
        fun reload() {
            if (fragment.isResumed) load.run()
        }
    }

    val titleBarSwitch = OnZoomTitleBarSwitch()

    // The events list of the kind the page shows, on the configured web domain.
    fun eventsUrl(type: OnZoomTitleBarSwitch.Type): String =
        WebDomainProvider.getWebDomain().trimEnd('/') + "/events?type=" + type.name.lowercase()

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            titleBarSwitch.refreshCurrent()
            lazyLoader.reload()
        }
    }
}
