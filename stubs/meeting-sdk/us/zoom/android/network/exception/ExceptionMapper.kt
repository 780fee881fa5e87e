// Stands in for a missing part of the meeting SDK: turns any throwable into a NetworkException.
package us.zoom.android.network.exception

import com.google.gson.JsonParseException
import java.net.SocketTimeoutException
import kotlinx.coroutines.TimeoutCancellationException

object ExceptionMapper {
    fun map(e: Throwable): NetworkException = when (e) {
        is NetworkException -> e
        is SocketTimeoutException, is TimeoutCancellationException -> NetworkException.TimeoutError(e.message, e)
        is JsonParseException -> NetworkException.ParseError(e.message, e)
        else -> NetworkException.UnknownError(e.message, e)
    }
}
