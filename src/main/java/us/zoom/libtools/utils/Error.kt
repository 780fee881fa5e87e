package us.zoom.libtools.utils

/**
 * Represents the [Result] in its error state
 * @property errorMsg an error message
 * @property errorThrowable the real error object
 */
class Error<T>(val errorMsg: String?, val errorThrowable: Throwable) : Result<T>()
