// Stands in for a missing part of the meeting SDK: the errors of its network layer.
package us.zoom.android.network.exception

sealed class NetworkException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    class ParseError(message: String?, cause: Throwable? = null) : NetworkException(message, cause)

    class BusinessError(message: String?, val code: Int, val data: Any?) : NetworkException(message)

    class TimeoutError(message: String?, cause: Throwable? = null) : NetworkException(message, cause)

    class UnknownError(message: String?, cause: Throwable? = null) : NetworkException(message, cause)
}
