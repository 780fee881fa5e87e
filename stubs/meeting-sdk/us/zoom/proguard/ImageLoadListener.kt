// Stands in for a missing part of the meeting SDK: the external image loader's listener.
package us.zoom.proguard

interface ImageLoadListener<T> {
    fun onStateChange()
    fun onError(error: Throwable)
    fun onSuccess(drawable: T)
}
