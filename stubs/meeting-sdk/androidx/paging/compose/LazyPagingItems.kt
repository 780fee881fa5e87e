// Stands in for the paging library's Compose adapter (androidx.paging:paging-compose), which the registry does not
// serve: the loaded items of a paged list, read by index in a lazy list, and the collection that drives a paging presenter
// over a flow of paged data (reading an item asks for the pages around it).
package androidx.paging.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class LazyPagingItems<T : Any>(private val items: List<T>, private val access: (index: Int) -> Unit = {}) {
    val itemCount: Int get() = items.size

    // Reading an item tells the pager where the list is, so it loads the pages near it.
    operator fun get(index: Int): T? {
        access(index)
        return items.getOrNull(index)
    }

    fun peek(index: Int): T? = items.getOrNull(index)
}

// The key of each loaded item, or its index where no key function is given.
fun <T : Any> LazyPagingItems<T>.itemKey(key: ((item: T) -> Any)? = null): (index: Int) -> Any = { index ->
    val item = peek(index)
    if (key == null || item == null) index else key(item)
}

// The paged lists of a flow, as a lazy list reads them: each new PagingData replaces the last, and its loaded items show.
@Composable
fun <T : Any> Flow<PagingData<T>>.collectAsLazyPagingItems(): LazyPagingItems<T> {
    val loaded = remember(this) { mutableStateOf(emptyList<T>()) }
    val presenter = remember(this) {
        object : PagingDataPresenter<T>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
        }
    }
    LaunchedEffect(presenter) {
        launch { presenter.onPagesUpdatedFlow.collect { loaded.value = presenter.snapshot().items } }
        collectLatest(presenter::collectFrom)
    }
    return LazyPagingItems(loaded.value) { presenter[it] }
}
