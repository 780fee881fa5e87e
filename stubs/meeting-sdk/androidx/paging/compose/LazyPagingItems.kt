// Stands in for the paging library's Compose adapter (androidx.paging:paging-compose), which the registry does not
// serve: the loaded items of a paged list, read by index in a lazy list.
package androidx.paging.compose

class LazyPagingItems<T : Any>(private val items: List<T>) {
    val itemCount: Int get() = items.size

    operator fun get(index: Int): T? = items.getOrNull(index)

    fun peek(index: Int): T? = items.getOrNull(index)
}

// The key of each loaded item, or its index where no key function is given.
fun <T : Any> LazyPagingItems<T>.itemKey(key: ((item: T) -> Any)? = null): (index: Int) -> Any = { index ->
    val item = peek(index)
    if (key == null || item == null) index else key(item)
}
