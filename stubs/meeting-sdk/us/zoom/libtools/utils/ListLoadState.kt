// Stands in for a missing part of the meeting SDK: the steps of a paged list load as its view model posts them.
package us.zoom.libtools.utils

sealed class ListLoadState<out T> {
    object Loading : ListLoadState<Nothing>()

    object Start : ListLoadState<Nothing>()

    // Type 1 is a first page, 2 a further page.
    class Success<T>(val data: T?, val type: Int) : ListLoadState<T>()

    class Error(val code: Int, val msg: String?, val e: Throwable?) : ListLoadState<Nothing>()

    object Complete : ListLoadState<Nothing>()
}
