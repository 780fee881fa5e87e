package com.garrabex.core.remote

/**
 * The outcome of one backend call, as [SafeCall] hands it to the screens.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    /**
     * [code] is the HTTP status, or null when no answer arrived (no network, unreadable body).
     * [reason] is the server's machine-readable reason, when it gave one.
     */
    data class ApiResultError(val code: Int?, val message: String, val reason: String? = null) : ApiResult<Nothing>()

    object Loading : ApiResult<Nothing>()
}
