/*
 * Sends open-result flow values to an OpenResultCollector, and returns immediately if the view
 * model or the flow is null.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.CoroutineScope

public suspend fun CoroutineScope.collectOpenResultFlow(component: ZappAppComponent) {
    component.getCallBackViewModel()
        ?.getOpenResultFlow()
        ?.collect(OpenResultCollector(component))
}
