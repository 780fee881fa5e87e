// Stands in for a missing part of the meeting SDK: the state of a load held in a flow: loading, success with its data, or error.
package us.zoom.proguard

class DataState<T> private constructor(val isLoading: Boolean, val isSuccess: Boolean, val isError: Boolean, val data: T?) {
    // Set by whoever watches a loading state; progress reports go to it.
    var progressListener: ((Any?) -> Unit)? = null

    fun reportProgress(progress: Any?) { progressListener?.invoke(progress) }

    companion object {
        fun <T> loading(): DataState<T> = DataState(true, false, false, null)
        fun <T> success(data: T?): DataState<T> = DataState(false, true, false, data)
        fun <T> error(): DataState<T> = DataState(false, false, true, null)
    }
}
