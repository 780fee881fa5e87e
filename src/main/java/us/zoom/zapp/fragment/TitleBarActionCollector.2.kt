package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.TitleBarAction

internal class TitleBarActionCollector(
    private val component: ZappLauncherComponent
): FlowCollector<TitleBarAction> {
    /**
     * Each title bar action goes to the component in emission order.
     */
    override suspend fun emit(value: TitleBarAction) {
        component.onHandleTitleBarAction(value)
    }
}
