// Stands in for a missing part of the meeting SDK: what a pipeline handler answers for an event.
package us.zoom.proguard

sealed class EventResult<out T> {
    data class Success<out T>(val data: T?) : EventResult<T>()

    data class Failure(val code: Int, val message: String?) : EventResult<Nothing>()
}
