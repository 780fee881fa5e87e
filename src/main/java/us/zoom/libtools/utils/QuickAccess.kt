package us.zoom.libtools.utils

import android.os.Looper
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.function.Consumer
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import us.zoom.proguard.AppContextProvider

// Suspends until the current thread's message queue becomes idle.
private suspend fun suspendUntilIdle() = suspendCancellableCoroutine<Unit> { continuation ->
    Looper.myQueue().addIdleHandler {
        continuation.resume(Unit)
        // Returning false unregisters the idle handler after its first call, so the continuation
        // is resumed only once. If the coroutine was cancelled first, that resume is ignored.
        // Looper.myQueue() needs the calling thread to have a Looper.
        false
    }
}

// Awaits until there are no more queued messages on the current thread's looper.
suspend fun awaitIdle() {
    return suspendUntilIdle()
}

/**
 * Returns the only item of the list if the list has exactly one item and it matches the condition.
 *
 * @param condition The condition to check the single item with.
 * @return The single item if it matches [condition], or `null` otherwise.
 */
inline fun <T> List<T>?.findSingleMatching(condition: (T) -> Boolean): T? {
    // An empty list or one with two or more items gives null without calling condition, even if an
    // item would match.
    if (this != null && size == 1 && condition(this[0])) {
        return this[0]
    }

    return null
}

/**
 * Adds to a MutableList and returns the added item.
 *
 * @param item the item to add
 * @return the added item
 */
inline fun <T> MutableList<T>.addAndReturn(item: T): T {
    add(item)
    return item
}

/**
 * Adds [item] to the list if it is not null.
 */
inline fun <T : Any> MutableList<T>.addIfNotNull(item: T?) {
    // A null item is skipped without any signal to the caller.
    item?.let {
        add(it)
    }
}

/**
 * A generic function to concat two nullable lists.
 *
 * @param other The second list of elements to merge.
 *
 * @return Returns [other] if [this] is null. Returns [this] if [other] is null.
 *   Returns the combined list of both [this] and [other] if neither is null.
 */
fun <T> List<T>?.mergeLists(other: List<T>?): List<T>? {
    // If either side is null, the other list instance is returned as is. Only when both are
    // present is a new combined list built.
    return when {
        this == null -> other // Return other if this is null, even if other is null
        other == null -> this
        else -> this + other
    }
}

/**
 * Applies [block] to a [MutableList] and then clears the list.
 *
 * @param block Block to run.
 */
inline fun <T> MutableList<T>.applyAndClear(block: (MutableList<T>) -> Unit) {
    block.invoke(this)
    // clear runs only if block returns normally. If block throws, the list keeps its contents.
    this.clear()
}

/**
 * Applies [block] to a [MutableMap] and then clears the map.
 */
inline fun <K, V> MutableMap<K, V>.applyAndClearMap(block: (MutableMap<K, V>) -> Unit) {
    block.invoke(this)
    // clear runs only if block returns normally. If block throws, the map keeps its entries.
    this.clear()
}

/**
 * Checks flag.
 *
 * @param mask Flags to compare.
 * @return True only if all flags of [mask] are present.
 */
infix fun Long.hasFlag(mask: Long): Boolean {
    // Named infix functions bind tighter than ==, so this reads as (this and mask) == mask.
    // Example: 0b0110 hasFlag 0b0010 is true, but 0b0110 hasFlag 0b0011 is false because 0b0010 !=
    // 0b0011. A mask of 0 always gives true.
    return this and mask == mask
}

/**
 * Returns true if this [CharSequence] is neither null nor empty.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    // Same result as !isNullOrEmpty(). A null receiver gives false.
    return this != null && length > 0
}

/**
 * Collects [Flow] when the *LifecycleOwner* is at least *STARTED*, and stops collecting when the *LifecycleOwner* is stopped.
 *
 * @param flow      The [Flow] to be collected.
 * @param consumer  The [Consumer] to be invoked when the *LifecycleOwner* is at least *STARTED*.
 */
fun <T> LifecycleOwner.collectOnStartJava(flow: Flow<T>, consumer: Consumer<in T>) {
    // The [LifecycleOwner] should be completely added.
    lifecycleScope.launch {
        // [repeatOnLifecycle] will handle canceling the producer in a lifecycle-aware manner
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Collects elements from [flow]
            flow.collect {
                // Will happen only if the [LifecycleOwner] is at STARTED state or above.
                consumer.accept(it)
            }
        }
    }
}

/**
 * Formats $errorCode and $error as string with relative error desciption.
 *
 * @param errorCode Optional error code.
 * @param errorMsg Optional error msg.
 * @param e Optional exception.
 * @return The error message with it's detail descriptions.
 */
fun buildErrorMessage(errorCode: Int?, errorMsg: String?, e: Throwable?): String {
    val errorBuilder = StringBuilder()
    // Each part starts with ", ", so a non-empty result begins with the separator. Example: (5,
    // "x", null) gives ", errorCode = 5, errorMsg = x". All nulls give "".
    errorCode?.let { errorBuilder.append(", errorCode = $it") }
    errorMsg?.let { errorBuilder.append(", errorMsg = $it") }
    // A throwable without a message appends "exception = null".
    e?.let { errorBuilder.append(", exception = ${it.message}") }

    return errorBuilder.toString()
}

/**
 * Creates a [Result] with failure and message
 *
 * @param msg Error message.
 * @return The error result with message.
 */
inline fun <reified T> Result.Companion.resultFailure(msg: String): Result<T> {
    return Result.error(msg, Exception(msg))
}

/**
 * Runs [block] when this view is **Visible**.
 *
 * @param block Code to be invoked when visible.
 * @return The view instance from which the function was called for chaining.
 */
inline fun <reified T : View> T.runIfVisible(block: (View) -> Unit): T {
    // isVisible is true only for View.VISIBLE on this view itself. A view inside an invisible
    // parent still counts as visible.
    if (this.isVisible) {
        block.invoke(this)
    }

    return this
}

/**
 * Executes the [block] in an **idle** state.
 *
 * @param block Code to be invoked when idle.
 */
fun CoroutineScope.launchOnIdle(block: suspend () -> Unit) {
    launch {
        // The idle wait uses the queue of the thread this coroutine is dispatched on, so the
        // scope's dispatcher has to run on a Looper thread.
        awaitIdle()
        block()
    }
}

/**
 * Collects the given [flow], binding visibility to two specified views.
 *
 * @param trueView            Visible if the evaluated boolean was true (gone otherwise).
 * @param falseView           Visible if the evaluated boolean was false (gone otherwise).
 * @param onChanged           Callback invoked with each collected value.
 */
suspend inline fun Flow<Boolean>.bindVisibility(
    trueView: View, falseView: View, crossinline onChanged: (Boolean) -> Unit = {}
) {
    this.collect {
        trueView.isVisible = it
        // A false value shows falseView, and true hides it. The two views are never visible at the
        // same time.
        falseView.isVisible = it == false
        onChanged.invoke(it)
    }
}

/**
 * isAtLeast counts later states too, so a RESUMED owner is also in STARTED.
 */
fun LifecycleOwner.isInState(state: Lifecycle.State) =
    lifecycle.currentState.isAtLeast(state)

/**
 * Executes the [block] when this [LifecycleOwner] is **ALREADY** at least [RESUMED][Lifecycle.State.RESUMED].
 *
 * @param block Code to be invoked.
 */
fun LifecycleOwner.runWhenResumed(block: () -> Unit) {
    runWhenResumedOrForced(forced = false, block)
}

/**
 * Executes the [block] when (1) this [LifecycleOwner] is **ALREADY** at least [RESUMED][Lifecycle.State.RESUMED]
 * OR (2) [forced] is **TRUE**.
 *
 * @param forced If this is **TRUE** this will run without checking the current [Lifecycle.State].
 * @param block Code to be invoked.
 */
fun LifecycleOwner.runWhenResumedOrForced(forced: Boolean, block: () -> Unit) {
    // The state is checked once, at call time. If the owner is not yet resumed, block is dropped
    // rather than deferred.
    if (forced || isInState(Lifecycle.State.RESUMED)) {
        block.invoke()
    }
}

/**
 * Executes the [block] when this [LifecycleOwner] is **ALREADY** at least [STARTED][Lifecycle.State.STARTED].
 *
 * @param block Code to be invoked.
 */
inline fun LifecycleOwner.runWhenStarted(crossinline block: () -> Unit) {
    if (isInState(Lifecycle.State.STARTED)) {
        block.invoke()
    }
}

/**
 * Launches the [block] when [forced] is **TRUE**, or this [LifecycleOwner] is **ALREADY** at least [RESUMED][Lifecycle.State.RESUMED].
 * Nothing happens otherwise.
 *
 * @param forced If this is **TRUE** this will run without checking the current [Lifecycle.State].
 * @param block Code to be invoked.
 */
inline fun LifecycleOwner.launchOnResumed(forced: Boolean, crossinline block: suspend () -> Unit) {
    // The check is made once, at call time. The launched block is cancelled along with
    // lifecycleScope when the lifecycle is destroyed.
    if (forced || isInState(Lifecycle.State.RESUMED)) {
        lifecycleScope.launch {
            block.invoke()
        }
    }
}

/**
 * Creates a [MutableSharedFlow] without replay and extra buffer.
 *
 * @param T Type for the [MutableSharedFlow].
 * @return the shared flow instance.
 */
fun <T> Fragment.createSharedFlow() = MutableSharedFlow<T>()

/**
 * Emits [event] to [flow] in the view lifecycle scope.
 *
 * @param T Type for the [MutableSharedFlow].
 * @param flow [MutableSharedFlow] instance.
 * @param event Event to be emitted.
 */
fun <T> Fragment.emitEvent(flow: MutableSharedFlow<T>, event: T) {
    // The flow has no replay and no buffer, so emit suspends until current subscribers take the
    // event. With no subscribers, the event is dropped.
    launchInViewScope { flow.emit(event) }
}

/**
 * Attempts to launch [block] in the *LifecycleOwner* with the view lifecycle.
 *
 * @param block Code to be invoked.
 */
fun Fragment.launchInViewScope(block: suspend CoroutineScope.() -> Unit): Job {
    // Without a host, block never runs and the caller gets a new standalone Job that is not tied
    // to any work.
    host ?: return Job() // Return empty job if [this.host] is null.

    // viewLifecycleOwner throws IllegalStateException when the fragment has no view. The host
    // check above does not rule that case out.
    return viewLifecycleOwner.lifecycleScope.launch {
        block()
    }
}

/**
 * Collects [Flow] when the *viewLifecycleOwner* is at least *STARTED*, and stops collecting when the *viewLifecycleOwner* is stopped.
 *
 * @param flow      The [Flow] to be collected.
 * @param collector The [FlowCollector] to be invoked when the *viewLifecycleOwner* is at least *STARTED*.
 */
fun <T> Fragment.collectOnStart(flow: Flow<T>, collector: FlowCollector<T>) {
    // The [viewLifecycleOwner] should be completely added.
    viewLifecycleOwner.lifecycleScope.launch {
        // [repeatOnLifecycle] will handle canceling the producer in a lifecycle-aware manner
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Collects elements from [flow]
            flow.collect(collector)
        }
    }
}

/**
 * Creates a lazily initialized [ViewModel] property-delegate.
 * This [ViewModel] is scoped to the host activity of the *Fragment*.
 *
 * @param factoryProducer A factory function for the viewmodel.
 * @param VM The type of the [ViewModel].
 * @return the lazy [ViewModel] instance.
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = activityViewModelsOf(
    viewModelClass = VM::class,
    storeProducer = { requireActivity().viewModelStore },
    factoryProducer = factoryProducer ?: { requireActivity().defaultViewModelProviderFactory }
)

/**
 * The implementation of creating activity viewModel.
 * Falls back to the fragment's default factory when [factoryProducer] is null.
 */
@PublishedApi
@MainThread
internal fun <VM : ViewModel> Fragment.activityViewModelsOf(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    // This fallback is the fragment's own default factory. activityViewModels never reaches it
    // because it always passes the activity's factory.
    val factoryPromise = factoryProducer ?: {
        defaultViewModelProviderFactory
    }

    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
}

/**
 * Invokes [block] if the receiver is null and returns the receiver.
 *
 * @param block  The [block], invoked when the receiver is null.
 *
 * @see [Any.run]
 */
inline fun <T : Any?> T.runIfNull(block: () -> Unit): T {
    // The receiver comes back unchanged, so a call can still be chained with ?. after block runs.
    if (this == null) {
        block.invoke()
    }

    return this
}

/**
 * Invokes [block] if this view is **Gone** and returns the view.
 *
 * @param block  The [block], invoked when the view is gone.
 *
 * @see [Any.run]
 */
inline fun <T : View> T.runIfGone(block: (T) -> Unit): T {
    // Only GONE matches. An INVISIBLE view does not run block.
    if (this.isGone) {
        block.invoke(this)
    }

    return this
}

/**
 * Applies to each item of this collection the [action] if [predicate] is met.
 *
 * @param predicate  The [predicate], invoked on each item to check what to do.
 * @param action     The [action], invoked when the item meets the [predicate].
 */
inline fun <T> Iterable<T>.forEachMatching(predicate: (T) -> Boolean, action: (T) -> Unit) {
    for (element in this) {
        if (predicate(element)) {
            action(element)
        }
    }
}

/**
 * Executes the [block] if the receiver is false, returning the receiver.
 *
 * @param block  The [block], invoked when the receiver is not true.
 *
 * @see [Any.run]
 */
inline fun Boolean.runIfFalse(block: () -> Unit): Boolean {
    if (!this) {
        block.invoke()
    }

    return this
}

/**
 * Executes the [block] if the receiver is true, returning the receiver.
 *
 * @param block  The [block], invoked when the receiver is true.
 *
 * @see [Any.run]
 */
inline fun Boolean.runIfTrue(block: () -> Unit): Boolean {
    if (this) {
        block.invoke()
    }

    return this
}

/** Invokes [block] for each item, then clears the list. */
inline fun <T> MutableList<T>.forEachAndClear(block: (T) -> Unit) {
    this.forEach {
        block.invoke(it)
    }
    // If block throws partway, the list is not cleared and its remaining items stay.
    this.clear()
}

/** Replaces all elements, but keeps the [MutableList] reference */
fun <T> MutableList<T>.replaceAll(list: List<T>?) {
    // Clearing happens first, so passing this same list leaves it empty. A null list also just
    // clears it.
    this.clear()
    list?.let { this.addAll(it) }
}

/**
 * This is a *safer* alternative for [ViewModel] to [getString]
 *
 * use this method instead of [getString] to make sure don't get a null pointer exception
 * or unexpected behavior just because some class is not Android-independent
 */
fun ViewModel.getStringOrEmpty(@StringRes id: Int): String =
    AppContextProvider.getString(id) ?: ""

/**
 * This is a *safer* alternative for [ViewModel] to [getString]
 *
 * use this method instead of [getString] to make sure don't get a null pointer exception
 * when no formatted string is available
 */
fun ViewModel.getFormattedStringOrEmpty(stringId: Int, vararg params: Any?): String =
    AppContextProvider.getFormattedString(stringId, *params) ?: ""
