/*
 * Passes each emitted title bar action to the component's onHandleTitleBarAction; handling runs in
 * order, so a slow handler delays later actions.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.ZappTitleBarAction

internal class TitleBarActionCollector(
    private val component: ZappAppComponent
) : FlowCollector<ZappTitleBarAction> {
    override suspend fun emit(value: ZappTitleBarAction) {
        handleTitleBarAction(value)
    }

    private suspend fun handleTitleBarAction(action: ZappTitleBarAction) {
        component.onHandleTitleBarAction(action)
    }
}
