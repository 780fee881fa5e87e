// Stands in for a missing part of the meeting SDK: the callbacks a page registers for the steps of a list load.
package us.zoom.libtools.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

class ListLoadObserver<T> {
    internal var loading: () -> Unit = {}
    internal var start: () -> Unit = {}
    internal var success: (T?, Int) -> Unit = { _, _ -> }
    internal var error: (Int, String?, Throwable?) -> Unit = { _, _, _ -> }
    internal var emptyChanged: () -> Unit = {}
    internal var complete: () -> Unit = {}

    fun onLoadingChanged(block: () -> Unit) { loading = block }
    fun onStart(block: () -> Unit) { start = block }
    fun onSuccess(block: (T?, Int) -> Unit) { success = block }
    fun onError(block: (Int, String?, Throwable?) -> Unit) { error = block }
    fun onEmptyChanged(block: () -> Unit) { emptyChanged = block }
    fun onComplete(block: () -> Unit) { complete = block }
}

// After a success the page re-reads whether its list is empty.
fun <T> observeState(state: LiveData<ListLoadState<T>>, owner: LifecycleOwner, block: ListLoadObserver<T>.() -> Unit) {
    val observer = ListLoadObserver<T>().apply(block)
    state.observe(owner) {
        when (it) {
            is ListLoadState.Loading -> observer.loading()
            is ListLoadState.Start -> observer.start()
            is ListLoadState.Success -> { observer.success(it.data, it.type); observer.emptyChanged() }
            is ListLoadState.Error -> observer.error(it.code, it.msg, it.e)
            is ListLoadState.Complete -> observer.complete()
        }
    }
}
