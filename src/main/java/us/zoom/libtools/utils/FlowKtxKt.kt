package us.zoom.libtools.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import us.zoom.proguard.StateCallbacks
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

/**
 * Collects this [Flow] of [kotlin.Result] in [lifecycleScope] and dispatches every emitted value
 * to the [StateCallbacks] configured by [callback].
 * The completion callback is invoked after every emitted value.
 */
inline fun <T> Flow<kotlin.Result<T>>.monitorState(lifecycleScope: CoroutineScope, callback: StateCallbacks<T>.() -> Unit) {
    // The configuring lambda runs once, here, so every emitted value reaches the same handler set.
    val callbacks = StateCallbacks<T>().apply(callback)
    // The returned Deferred is not kept, so collection stops only when the flow completes or
    // lifecycleScope is cancelled.
    lifecycleScope.async {
        collect { result ->
            if (result.isSuccess) {
                // The retry count is always 0 on this path, and a successful null value still goes
                // to onSuccess.
                callbacks.onSuccess.invoke(result.getOrNull(), 0)
            } else if (result.isFailure) {
                // The error message is always the fixed text "failed"; the real cause travels only
                // as the throwable.
                callbacks.onError.invoke(null, "failed", result.exceptionOrNull())
            }

            // Here onComplete runs after onSuccess or onError, for every element, while
            // dispatchEvent calls it before them.
            callbacks.onComplete.invoke()
        }
    }
}

/**
 * Calls the specified function [block] and returns a [Result] holding either the return
 * value of the [block] or the [Throwable] thrown inside the [block] as an [Error].
 */
inline fun <R> runCatching(block: () -> R): Result<R> =
    try {
        Result.success(block())
    } catch (e: Throwable) {
        // This builds this package's Result, not kotlin.Result, and the message may be null when
        // the throwable has none.
        Result.error(e.message, e)
    }

/**
 * Observes this [LiveData] with [owner] and dispatches every [Result] to the
 * [StateCallbacks] configured by [listener].
 **/
fun <T> LiveData<Result<T>>.observe(owner: LifecycleOwner, listener: StateCallbacks<T>.() -> Unit) {
    val callbacks = StateCallbacks<T>().apply(listener)
    observe(owner) {
        // LiveData delivers only while owner is at least started and drops the observer once it is
        // destroyed.
        dispatchEvent(callbacks, it)
    }
}

/**
 * Distributes the events to the registered handler of [StateCallbacks]
 * @param callbacks The registered handler
 * @param result The [Result] to dispatch
 */
private fun <T> dispatchEvent(callbacks: StateCallbacks<T>, result: Result<T>) = when (result) {
    is Success -> {
        // onComplete fires before the value handler, and a null value goes to onNullSuccess
        // instead of onSuccess.
        callbacks.onComplete.invoke()
        result.value?.let {
            callbacks.onSuccess.invoke(it, result.retryCount)
        } ?: callbacks.onNullSuccess.invoke()
    }
    is Error -> {
        // Progress and Empty never reach onComplete, and Loading reaches only onComplete.
        callbacks.onComplete.invoke()
        callbacks.onError.invoke(null, result.errorMsg, result.errorThrowable)
    }
    is Progress -> callbacks.onProgress.invoke(result.isNeedStartLoading)
    is Loading -> callbacks.onComplete.invoke()
    is Empty -> callbacks.onEmpty.invoke()
}

/**
 * Invokes [block] once, whatever the state of the [Result], and returns this [Result]
 */
@OptIn(ExperimentalContracts::class)
inline fun <T> Result<T>.onStart(block: () -> Unit): Result<T> {
    // EXACTLY_ONCE matches the unconditional call below, so callers may assign vals inside block.
    contract {
        callsInPlace(block, InvocationKind.EXACTLY_ONCE)
    }
    block()
    return this
}

/**
 * Invokes [block] with the value when the [Result] is on a Success state
 * @param block The call op function
 **/
@OptIn(ExperimentalContracts::class)
@Suppress("UNCHECKED_CAST")
inline fun <T> Result<T>.onSuccess(block: (T) -> Unit): Result<T> {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }
    if (isSuccess) {
        // The cast follows from the isSuccess check above.
        block((this as Success).value as T)
    }
    return this
}

/**
 * Invokes [block] with the message and the throwable when the [Result] is on a Error state
 * @param block The call op function
 **/
@OptIn(ExperimentalContracts::class)
inline fun <T> Result<T>.onError(block: (String?, Throwable) -> Unit): Result<T> {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }
    if (isError) {
        val error = this as Error
        block(error.errorMsg, error.errorThrowable)
    }
    return this
}

/**
 * Invokes [block], whatever the state of the [Result], and returns this [Result]
 **/
@OptIn(ExperimentalContracts::class)
inline fun <T> Result<T>.onLoading(block: () -> Unit): Result<T> {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }
    // This runs whatever the state; it never checks for Loading.
    block()
    return this
}

/**
 * Invokes [block], whatever the state of the [Result], and returns this [Result]
 **/
@OptIn(ExperimentalContracts::class)
inline fun <T> Result<T>.onComplete(block: () -> Unit): Result<T> {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }
    // This runs whatever the state, not only after Success or Error.
    block()
    return this
}
