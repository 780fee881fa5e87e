/*
 * Passes each emitted context to showDetailPageByZappContext; observeContextFlow uses this
 * collector for the callback view model's flow.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class DetailPageCollector(
    private val component: ZappAppComponent
): FlowCollector<ZappProtos.ZappContext> {
    override suspend fun emit(value: ZappProtos.ZappContext) {
        component.showDetailPageByZappContext(value)
    }
}
