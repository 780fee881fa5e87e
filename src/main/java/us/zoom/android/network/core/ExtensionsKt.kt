/*
 * Wraps suspend network calls into NetworkResult values and composes flows of them. safeApiCall
 * turns a call's return value into Success, or a thrown exception into a Failure mapped by
 * ExceptionMapper, while letting coroutine cancellation pass through. safeApiCallFlow emits
 * Loading and then that result on the IO dispatcher. The Flow operators transform, filter, retry,
 * time out or cache those results, and the ones returning Flow<NetworkResult> can be chained.
 * combineNetworkResults runs two calls one after the other, and executeParallel runs a list of
 * calls concurrently.
 */
package us.zoom.android.network.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen
import us.zoom.android.network.exception.ExceptionMapper
import us.zoom.android.network.exception.NetworkException
import us.zoom.proguard.NetworkResult

/**
 * Network Extension Functions
 */

/**
 * SafeApiCall wrapper — exception auto-mapped
 */
suspend inline fun <T> safeApiCall(
    crossinline apiCall: suspend () -> T
): NetworkResult<T> {
    return try {
        NetworkResult.Success(apiCall())
    } catch (e: CancellationException) {
        // CancellationException is a subclass of Exception, so it must be caught and rethrown
        // before the generic catch; otherwise cancelling the coroutine would be turned into an
        // ordinary Failure.
        throw e
    } catch (e: Exception) {
        NetworkResult.Failure(ExceptionMapper.map(e))
    }
}

/**
 * SafeApiCall as a Flow: emits Loading, then the mapped result; runs on the IO dispatcher
 */
fun <T> safeApiCallFlow(
    apiCall: suspend () -> T
): Flow<NetworkResult<T>> = flow {
    emit(NetworkResult.Loading)
    emit(safeApiCall { apiCall() })
}.flowOn(Dispatchers.IO)

/**
 * Transform success data
 */
fun <T, R> Flow<NetworkResult<T>>.mapData(
    transform: (T) -> R
): Flow<NetworkResult<R>> = map { result ->
    result.map(transform)
}

/**
 * Transform error
 */
inline fun <T> Flow<NetworkResult<T>>.mapError(
    crossinline transform: (NetworkException) -> NetworkException
): Flow<NetworkResult<T>> = map { result ->
    when (result) {
        is NetworkResult.Failure -> NetworkResult.Failure(transform(result.error))
        else -> result
    }
}

/**
 * Only process successful results
 */
inline fun <T> Flow<NetworkResult<T>>.onlySuccess(): Flow<T> =
    filterIsInstance<NetworkResult.Success<T>>().map { it.data }

/**
 * Only process error results
 */
inline fun <T> Flow<NetworkResult<T>>.onlyError(): Flow<NetworkException> =
    filterIsInstance<NetworkResult.Failure>().map { it.error }

/**
 * Retry on error
 *
 * @param times Maximum number of retries
 * @param delayMs Delay between retries in milliseconds
 * @param predicate Function to determine if error is retryable
 */
inline fun <T> Flow<NetworkResult<T>>.retryOnError(
    times: Int = 3,
    delayMs: Long = 1000,
    crossinline predicate: (NetworkException) -> Boolean = { true }
): Flow<NetworkResult<T>> = retryWhen { cause, attempt ->
    if (attempt < times && cause is NetworkException && predicate(cause)) {
        // retryWhen only sees exceptions thrown upstream, not Failure values that have already
        // been emitted. With the defaults, attempt 0 waits 1000 ms, attempt 1 waits 2000 ms and
        // attempt 2 waits 3000 ms; at attempt 3 the condition fails and the exception propagates.
        kotlinx.coroutines.delay(delayMs * (1 + attempt)) // Linear backoff
        true
    } else {
        false
    }
}

/**
 * Timeout handling
 */
inline fun <T> Flow<NetworkResult<T>>.timeoutWithError(
    timeoutMs: Long
): Flow<NetworkResult<T>> = flow {
    // Separates errors thrown by the downstream collector during emit from upstream errors, so
    // downstream errors are rethrown rather than re-emitted as a Failure.
    var downstreamFailed = false
    try {
        kotlinx.coroutines.withTimeout(timeoutMs) {
            collect { result ->
                try {
                    emit(result)
                } catch (e: Throwable) {
                    downstreamFailed = true
                    throw e
                }
            }
        }
    } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
        // TimeoutCancellationException is a CancellationException, so this catch must precede the
        // generic one, which rethrows cancellations.
        emit(NetworkResult.Failure(NetworkException.TimeoutError("Request timeout")))
    } catch (e: Throwable) {
        if (downstreamFailed || e is CancellationException) throw e
        // Any other upstream error becomes a mapped Failure, emitted as the final value.
        emit(NetworkResult.Failure(ExceptionMapper.map(e)))
    }
}

/**
 * Cache success result
 */
inline fun <T> Flow<NetworkResult<T>>.cacheFirst(
    cacheKey: String,
    cacheTimeMs: Long = 5 * 60 * 1000
): Flow<NetworkResult<T>> = flow {
    // Try cache first
    val cached = us.zoom.proguard.CacheManager.get(cacheKey, cacheTimeMs)
    // A fresh cache hit is emitted before the upstream starts, so collectors may see a cached
    // Success, then Loading, then the network result.
    if (cached != null) {
        @Suppress("UNCHECKED_CAST")
        emit(NetworkResult.Success(cached as T))
    }

    // Network request, cache success result
    collect { result ->
        if (result is NetworkResult.Success) {
            // Only Success data is stored; Failure and Loading values pass through without
            // touching the cache.
            us.zoom.proguard.CacheManager.put(cacheKey, result.data)
        }
        emit(result)
    }
}

/**
 * Combine multiple requests
 */
suspend fun <T1, T2, R> combineNetworkResults(
    result1: suspend () -> NetworkResult<T1>,
    result2: suspend () -> NetworkResult<T2>,
    combiner: (T1, T2) -> R
): NetworkResult<R> {
    // result2 is invoked only after result1 succeeds, so a first Failure or Loading skips the
    // second call entirely.
    return when (val first = result1()) {
        is NetworkResult.Success -> {
            when (val second = result2()) {
                is NetworkResult.Success -> {
                    try {
                        NetworkResult.Success(combiner(first.data, second.data))
                    } catch (e: Exception) {
                        NetworkResult.Failure(ExceptionMapper.map(e))
                    }
                }
                is NetworkResult.Failure -> second
                is NetworkResult.Loading -> NetworkResult.Loading
            }
        }
        is NetworkResult.Failure -> first
        is NetworkResult.Loading -> NetworkResult.Loading
    }
}

/**
 * Execute requests in parallel
 */
suspend inline fun <T> List<suspend () -> NetworkResult<T>>.executeParallel(): List<NetworkResult<T>> {
    return kotlinx.coroutines.coroutineScope {
        // Each request runs in its own child coroutine, and awaitAll returns the results in list
        // order; an empty list yields an empty list, and a thrown exception cancels the sibling
        // requests.
        map { request ->
            async { request() }
        }.awaitAll()
    }
}
