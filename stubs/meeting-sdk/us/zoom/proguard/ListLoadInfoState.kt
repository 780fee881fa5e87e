// Stands in for a missing part of the meeting SDK: the steps of a chat list load as a page observes them.
package us.zoom.proguard

sealed class ListLoadInfoState<V> {
    class Idle<V> : ListLoadInfoState<V>()

    class Started<V> : ListLoadInfoState<V>()

    class DataEnd<V>(val items: List<V>, val loadInfo: ListLoadInfo) : ListLoadInfoState<V>()

    class Failed<V>(val code: Int, val msg: String?, val e: Throwable?) : ListLoadInfoState<V>()
}
