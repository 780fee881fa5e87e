// Stands in for a missing part of the meeting SDK: the result of one of its network calls.
package us.zoom.proguard

import us.zoom.android.network.exception.NetworkException

sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()

    data class Failure(val error: NetworkException) : NetworkResult<Nothing>()

    object Loading : NetworkResult<Nothing>()

    fun isSuccess(): Boolean = this is Success

    fun isLoading(): Boolean = this is Loading

    fun <R> map(transform: (T) -> R): NetworkResult<R> = when (this) {
        is Success -> Success(transform(data))
        is Failure -> this
        is Loading -> this
    }
}
