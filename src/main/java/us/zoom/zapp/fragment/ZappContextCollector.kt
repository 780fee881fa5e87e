/*
 * Forwards the same way as DetailPageCollector: each emitted context goes to
 * showDetailPageByZappContext on the component, in emission order.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.zapp.protos.ZappProtos

internal class ZappContextCollector(
    private val component: ZappAppComponent
): FlowCollector<ZappProtos.ZappContext> {
    override suspend fun emit(value: ZappProtos.ZappContext) {
        component.showDetailPageByZappContext(value)
    }
}
