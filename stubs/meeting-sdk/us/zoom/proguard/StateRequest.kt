// Stands in for a missing part of the meeting SDK: callbacks registered for the states of a load, and their firing.
package us.zoom.proguard

class StateRequest<T> {
    private var success: ((T) -> Unit)? = null
    private var empty: (() -> Unit)? = null
    private var error: ((Int, String, Throwable?) -> Unit)? = null
    private var progress: ((Float) -> Unit)? = null
    private var loading: (() -> Unit)? = null
    private var loadEnd: (() -> Unit)? = null

    fun onSuccess(block: (T) -> Unit) { success = block }
    fun onEmpty(block: () -> Unit) { empty = block }
    fun onError(block: (Int, String, Throwable?) -> Unit) { error = block }
    fun onProgress(block: (Float) -> Unit) { progress = block }
    fun onLoading(block: () -> Unit) { loading = block }
    fun onLoadEnd(block: () -> Unit) { loadEnd = block }

    fun onSuccess(data: T) { success?.invoke(data) }
    fun onEmpty() { empty?.invoke() }
    fun onError(code: Int, msg: String, e: Throwable?) { error?.invoke(code, msg, e) }
    fun onProgress(value: Float) { progress?.invoke(value) }
    fun onLoading() { loading?.invoke() }
    // Not named onLoadEnd: a page's own onLoadEnd() called inside its callbacks must not fire this again.
    fun fireLoadEnd() { loadEnd?.invoke() }
    fun onFinish(block: () -> Unit) = onLoadEnd(block)
}
