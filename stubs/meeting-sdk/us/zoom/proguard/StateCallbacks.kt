// Stands in for a missing part of the meeting SDK: the handlers that a Result observer dispatches to.
package us.zoom.proguard

class StateCallbacks<T> {
    var onSuccess: (T?, Int) -> Unit = { _, _ -> }
        private set
    var onNullSuccess: () -> Unit = {}
        private set
    var onError: (Int?, String?, Throwable?) -> Unit = { _, _, _ -> }
        private set
    var onProgress: (Boolean) -> Unit = {}
        private set
    var onComplete: () -> Unit = {}
        private set
    var onEmpty: () -> Unit = {}
        private set

    fun onSuccess(block: (T?, Int) -> Unit) { onSuccess = block }
    fun onNullSuccess(block: () -> Unit) { onNullSuccess = block }
    fun onError(block: (Int?, String?, Throwable?) -> Unit) { onError = block }
    fun onProgress(block: (Boolean) -> Unit) { onProgress = block }
    fun onComplete(block: () -> Unit) { onComplete = block }
    fun onEmpty(block: () -> Unit) { onEmpty = block }
}
