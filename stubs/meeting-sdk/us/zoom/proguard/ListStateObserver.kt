// Stands in for a missing part of the meeting SDK: observing a list's state with the callbacks of a state request.
@file:JvmName("ListStateObserver")
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

// Success, empty and error each end the load.
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<UiState>.observeState(owner: LifecycleOwner, listener: StateRequest<UiPage<T>>.() -> Unit) {
    val request = StateRequest<UiPage<T>>().apply(listener)
    observe(owner) { state ->
        when (state) {
            is UiState.Loading -> request.onLoading()
            is UiState.Progress -> request.onProgress(state.progress)
            is UiState.Success -> request.onSuccess(UiPage(state.list as List<T>, state.loadMore))
            is UiState.Empty -> request.onEmpty()
            is UiState.Error -> request.onError(state.code ?: -1, state.msg ?: "", state.e)
        }
        if (state is UiState.Success || state is UiState.Empty || state is UiState.Error) request.fireLoadEnd()
    }
}
