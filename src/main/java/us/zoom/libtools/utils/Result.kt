package us.zoom.libtools.utils

/**
 * A generic class that holds a value together with its state.
 */
sealed class Result<out T> {
    /**
     * The factories return the base type, so callers branch with `is` checks or isSuccess and
     * isError.
     */
    companion object {
        /**
         * Creates loading data
         */
        fun <T> loading(): Result<T> {
            return Loading()
        }

        /**
         * Creates error data
         */
        fun <T> error(errMsg: String?, exception: Throwable): Result<T> {
            return Error(errMsg, exception)
        }

        /**
         * Creates success data
         */
        fun <T> success(value: T?): Result<T> {
            // A null value is allowed, and dispatchEvent routes it to onNullSuccess.
            return Success(value)
        }

        /**
         * Creates progress data
         *@param isNeedStartLoading default is true.
         */
        fun <T> progress(isNeedStartLoading: Boolean = true): Result<T> {
            // Only progress takes an argument; loading, error, success and empty have their own
            // subclasses.
            return Progress(isNeedStartLoading)
        }

        /**
         * Creates empty data
         */
        fun <T> empty(): Result<T> {
            return Empty()
        }
    }

    /**
     * Returns `true` if this store is an [Error] instance, `false` otherwise.
     */
    val isError: Boolean
        get() = this is Error

    /**
     * Returns `true` if this store is an [Success] instance, `false` otherwise.
     */
    val isSuccess: Boolean
        get() = this is Success
}
