/*
 * Relays each emitted loading flag to the component first, then to its UI view model.
 */
package us.zoom.zapp.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanCollector(
    private val component: ZappAppComponent
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        component.handleLoadingState(value)

        // 同步到 UI ViewModel（如果存在）
        component.uiViewModel?.updateLoading(value)
    }
}
