/*
 * Wraps a suspending backend call so callers get an ApiResult instead of an exception. A
 * successful envelope becomes Success with its data; a failed envelope or an HTTP error becomes
 * ApiResultError with a code and a readable message; network and other exceptions become
 * ApiResultError with no code. Every alias in the object and every top-level function forwards to
 * call, so they all behave the same. Coroutine cancellation is rethrown, not turned into a result.
 */
package com.garrabex.core.remote

import com.garrabex.core.data.model.ApiResponse
import com.google.gson.Gson
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Runs a backend call and turns its envelope, its HTTP error or its failure into an [ApiResult].
 * The screens reach it under several names (call, execute, safeCall, safeApiCall, invoke and the
 * top-level forms below); they all run [call].
 */
object SafeCall {
    /**
     * Reused to parse the error body of an HTTP failure into the same envelope shape.
     */
    private val gson = Gson()

    suspend fun <T> call(block: suspend () -> ApiResponse<T>): ApiResult<T> = try {
        val response = block()
        if (response.isSuccess) {
            ApiResult.Success(response.data)
        } else {
            // A status code of 0 is reported as null rather than as a code.
            ApiResult.ApiResultError(response.statusCode.takeIf { it != 0 }, messageOf(response), response.reason)
        }
    } catch (e: CancellationException) {
        // Must come before the Exception branch, which would otherwise turn cancellation into an
        // error result and let the caller carry on.
        throw e
    } catch (e: HttpException) {
        val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
        // A missing or non-JSON body leaves parsed null, and the fallback message names the code,
        // e.g. "Request failed (HTTP 503).".
        val parsed = runCatching { gson.fromJson(body, ApiResponse::class.java) }.getOrNull()
        ApiResult.ApiResultError(e.code(), parsed?.let { messageOf(it) } ?: "Request failed (HTTP ${e.code()}).", parsed?.reason)
    } catch (e: IOException) {
        ApiResult.ApiResultError(null, "Could not reach the server. Check your connection and try again.")
    } catch (e: Exception) {
        ApiResult.ApiResultError(null, e.message ?: "Something went wrong. Please try again.")
    }

    /** For calls typed as plain `suspend () -> Any?`: an [ApiResponse] answer is unwrapped. */
    @JvmName("callAction")
    suspend fun call(action: suspend () -> Any?): ApiResult<Any?> = call<Any?> {
        // An answer that is not an ApiResponse throws ClassCastException inside call's try and
        // comes back as an ApiResultError with that exception's message.
        @Suppress("UNCHECKED_CAST")
        action() as ApiResponse<Any?>
    }

    /**
     * For example, message "" and errors ["", "Email taken"] give "Email taken".
     */
    private fun messageOf(response: ApiResponse<*>): String =
        response.message?.takeIf { it.isNotBlank() }
            ?: response.errors?.firstOrNull { it.isNotBlank() }
            ?: "Request failed."

    suspend fun <T> execute(block: suspend () -> ApiResponse<T>): ApiResult<T> = call(block)
    suspend fun <T> safeCall(block: suspend () -> ApiResponse<T>): ApiResult<T> = call(block)
    suspend fun <T> safeApiCall(block: suspend () -> ApiResponse<T>): ApiResult<T> = call(block)
    suspend operator fun <T> invoke(block: suspend () -> ApiResponse<T>): ApiResult<T> = call(block)
    @JvmName("invokeAction")
    suspend operator fun invoke(action: suspend () -> Any?): ApiResult<Any?> = call(action)
}

suspend fun <T> safeApiCall(block: suspend () -> ApiResponse<T>): ApiResult<T> = SafeCall.call(block)
suspend fun <T> safeCall(block: suspend () -> ApiResponse<T>): ApiResult<T> = SafeCall.call(block)
suspend fun <T> rioApi(block: suspend () -> ApiResponse<T>): ApiResult<T> = SafeCall.call(block)
suspend fun <T> runSafely(block: suspend () -> ApiResponse<T>): ApiResult<T> = SafeCall.call(block)
