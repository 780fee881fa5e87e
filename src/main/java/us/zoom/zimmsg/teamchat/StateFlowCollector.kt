/*
 * Maps each emitted DataState to a StateRequest callback. Success with data goes to onSuccess, and
 * success with null data goes to onEmpty. Error goes to onError with code -1. Loading attaches a
 * progress listener.
 */
package us.zoom.zimmsg.teamchat

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.DataState
import us.zoom.proguard.StateRequest

internal class StateFlowCollector<T>(private val request: StateRequest<T>) : FlowCollector<DataState<T>> {
    override suspend fun emit(value: DataState<T>) = collectState(value)

    private fun collectState(state: DataState<T>) {
        // The branches are checked in order, so a state flagged as both success and error is
        // reported only as success.
        when {
            state.isSuccess -> {
                val data = state.data
                if (data != null) {
                    request.onSuccess(data)
                } else {
                    request.onEmpty()
                }
            }
            state.isError -> request.onError(-1, "", null)
            state.isLoading -> state.progressListener = {
                reportProgress(request, it)
            }
        }
    }

    private fun reportProgress(request: StateRequest<T>, progress: Any?) {
        // Only Float progress values are forwarded, and any other type is ignored.
        if (progress is Float) {
            request.onProgress(progress)
        }
    }
}
