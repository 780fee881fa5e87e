// Stands in for a missing part of the meeting SDK: the errors of its network layer.
package us.zoom.android.network.exception

sealed class NetworkException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    // The HTTP or business code of the error; -1 when it has none.
    open val code: Int get() = -1

    class ParseError(message: String?, cause: Throwable? = null) : NetworkException(message, cause)

    class BusinessError(message: String?, override val code: Int, val data: Any?) : NetworkException(message)

    class TimeoutError(message: String?, cause: Throwable? = null) : NetworkException(message, cause)

    class UnknownError(message: String?, cause: Throwable? = null) : NetworkException(message, cause) {
        private var errorCode = -1
        override val code: Int get() = errorCode

        constructor(message: String?, code: Int) : this(message, null as Throwable?) {
            errorCode = code
        }
    }
}
