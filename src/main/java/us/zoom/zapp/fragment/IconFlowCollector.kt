/*
 * Sends icon-flow values to a DownloadedIconCollector, and returns immediately if the view model
 * or the flow is null.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.CoroutineScope

public suspend fun CoroutineScope.collectIconFlow(component: ZappAppComponent) {
    component.getCallBackViewModel()
        ?.getIconFlow()
        ?.collect(DownloadedIconCollector(component))
}
