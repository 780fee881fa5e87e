// Stands in for a missing part of the meeting SDK: a page's callbacks for the steps of a chat list load.
package us.zoom.proguard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ListLoadInfoObserver<V> {
    internal var loadStart: () -> Unit = {}
    internal var dataEnd: (ListLoadInfoState.DataEnd<V>) -> Unit = {}
    internal var loadFailure: (Int, String?, Throwable?) -> Unit = { _, _, _ -> }

    fun doOnLoadStart(block: () -> Unit) { loadStart = block }
    fun doOnDataEnd(block: (ListLoadInfoState.DataEnd<V>) -> Unit) { dataEnd = block }
    fun doOnLoadFailure(block: (Int, String?, Throwable?) -> Unit) { loadFailure = block }
}

fun <V> observeState(
    mutableStateFlow: MutableStateFlow<ListLoadInfoState<V>>,
    lifecycleOwner: LifecycleOwner,
    block: ListLoadInfoObserver<V>.() -> Unit,
) {
    val observer = ListLoadInfoObserver<V>().apply(block)
    lifecycleOwner.lifecycleScope.launch {
        mutableStateFlow.collect {
            when (it) {
                is ListLoadInfoState.Started -> observer.loadStart()
                is ListLoadInfoState.DataEnd -> observer.dataEnd(it)
                is ListLoadInfoState.Failed -> observer.loadFailure(it.code, it.msg, it.e)
                is ListLoadInfoState.Idle -> {}
            }
        }
    }
}
