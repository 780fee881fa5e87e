// Stands in for a missing part of the meeting SDK: loads a chat list tab's rows from the messenger into its store and reports the load's state.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.MutableStateFlow

abstract class ListDataSource<K, V>(protected val dataFilter: ChatListDataFilter, protected val dataStore: ChatListDataStore) {
    private val mutableState = MutableLiveData<UiState>()
    open val dataState: LiveData<UiState>? get() = mutableState
    private val loadState = MutableStateFlow<ListLoadInfoState<V>>(ListLoadInfoState.Idle())

    fun stateFlow(): MutableStateFlow<ListLoadInfoState<V>> = loadState

    // The rows of one load; loadMore asks for the page after the given keys.
    protected abstract fun fetch(keys: List<K>, loadMore: Boolean, loadArg: ILoadArg?): List<V>

    // The rows of one load for the list's data pipeline, which reports the load's state itself.
    fun rows(keys: List<K>, loadMore: Boolean): List<V> = fetch(keys, loadMore, null)

    fun load(keys: List<K>, loadMore: Boolean, loadArg: ILoadArg?) {
        dataStore.setLoading(true)
        mutableState.value = UiState.Loading
        loadState.value = ListLoadInfoState.Started()
        val result = runCatching { fetch(keys, loadMore, loadArg) }
        dataStore.setLoading(false, false)
        result.onSuccess { items ->
            mutableState.value = UiState.Success(items, loadMore)
            loadState.value = ListLoadInfoState.DataEnd(items, ListLoadInfo())
        }.onFailure { e ->
            mutableState.value = UiState.Error(-1, e.message, e)
            loadState.value = ListLoadInfoState.Failed(-1, e.message, e)
        }
    }
}
