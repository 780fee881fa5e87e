/*
 * Keeps tab bar view models in one file-wide ViewModelStoreHolder, so getSharedViewModel and
 * getTabBarViewModel return the same instances until an ON_DESTROY event reaches the destroy
 * observer and clears the store. After that, later lookups build new instances. The file also has
 * collection position helpers that return null or -1, throw, or run callbacks when a position is
 * out of range. A flow collector switches which of two views is visible, always on the main
 * thread.
 */
package us.zoom.zimmsg.teamchat

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import us.zoom.proguard.OwnerEventObserver
import us.zoom.proguard.TabBarBaseViewModel
import us.zoom.proguard.ViewModelStoreHolder
import us.zoom.zimmsg.teamchat.viewmodel.TabBarViewModel

/**
 * Shared by both view model getters and clearStoreOnDestroy; each lookup reuses the instance
 * already held in this store.
 */
private val viewModelStoreOwner = ViewModelStoreHolder()

fun getSharedViewModel(): TabBarBaseViewModel
{
    return ViewModelProvider(viewModelStoreOwner).get(TabBarBaseViewModel::class.java)
}

private fun clearStoreOnDestroy(owner: LifecycleOwner, event: Lifecycle.Event) {
    if (event == Lifecycle.Event.ON_DESTROY) {
        // Other lifecycle events leave the store untouched.
        viewModelStoreOwner.viewModelStore.clear()
    }
}

/**
 * This observer is the only caller of clearStoreOnDestroy, and getDestroyObserver exposes it to be
 * attached to a lifecycle.
 */
private val destroyObserver : OwnerEventObserver =
    OwnerEventObserver { owner, event -> clearStoreOnDestroy(owner, event) }

public fun <T> Collection<T>.elementAtOrNull(
    position: Int
): T? {
    val errorBlock: () -> String = {
        "position[$position] out of range(0,${size})"
    }
    // A position outside 0 until size returns null.
    if (position < 0 || position >= size) {
        return null
    }
    checkPosition(position, this, errorBlock)
    // Walks the iterator while counting elements; for example, position 2 on [a, b, c] returns c
    // on the third step.
    val iterator = iterator()
    var current = 0
    while (iterator.hasNext()) {
        val element = iterator.next()
        if (position == current) {
            return element
        }
        current += 1
    }
    return null
}

/**
 * Removes the first element equal to [element] and returns the index it had, or -1 if none matched.
 */
public fun <T> MutableIterable<T>.indexOfAndRemove(
    element: T
): Int {
    val iterator = iterator()
    var index = 0
    while (iterator.hasNext()) {
        val itItem = iterator.next()
        if (element == itItem) {
            // Only the first match is removed; removing b from [a, b, b] leaves [a, b] and returns
            // 1.
            iterator.remove()
            return index
        }
        index += 1
    }
    return -1
}

private fun outOfBoundsMessage(
    collection: Collection<*>,
    index: Int
): String {
    return "Out of bounds in collection[$collection]: position[$index]"
}

/**
 * errorBlock is only invoked when the position is out of range, so the message is built only on
 * failure.
 */
public fun <R> checkPosition(
    position: Int,
    collection: Collection<R>,
    errorBlock: () -> String = { outOfBoundsMessage(collection, position) }
) {
    if (position < 0 || position >= collection.size) {
        throw RuntimeException(errorBlock.invoke())
    }
}

public fun <T, R> handlePosition(
    collection: Collection<T>,
    position: Int,
    onErrorBlock: (() -> R)? =null,
    onStopBlock: (() -> R)? = null,
    onNextBlock: (() -> R)? = null
) {
    if (position < 0 || position >= collection.size) {
        // When the position is out of range, onErrorBlock runs if onStopBlock is missing or
        // returns null; a non-null result from onStopBlock skips it. All block results are
        // discarded.
        if (onStopBlock == null || onStopBlock.invoke() == null) {
            onErrorBlock?.invoke()
        }
    } else {
        onNextBlock?.invoke()
    }
}

private fun noMeetingMessage(): String {
    return "No meeting with condition"
}

public fun requireTrue(
    valueBlock: () -> Boolean,
    errorBlock: () -> String = { noMeetingMessage() }
) {
    if (valueBlock()) {
        return
    }
    throw RuntimeException(errorBlock())
}

/**
 * Shows [fragment1] and hides [fragment2] when the flow emits true, the other way round otherwise.
 * Collection always happens on the main thread.
 */
suspend fun Flow<Boolean>.collectUiShowingOpposite(
    fragment1: View,
    fragment2: View
) {
    val onCollect: (Boolean) -> Unit = { toggleViews(fragment1, fragment2, it) }
    // On the main looper the flow is collected directly; otherwise it switches to
    // Dispatchers.Main, so toggleViews always changes views on the main thread.
    if (Looper.getMainLooper() == Looper.myLooper()) {
        collect(onCollect)
    } else {
        withContext(Dispatchers.Main) {
            this@collectUiShowingOpposite.collect(onCollect)
        }
    }
}

/**
 * GONE rather than INVISIBLE, so the hidden view takes no layout space.
 */
private fun toggleViews(view1: View, view2: View, showFirst: Boolean) {
    if (showFirst) {
        view1.visibility = View.VISIBLE
        view2.visibility = View.GONE
    } else {
        view2.visibility = View.VISIBLE
        view1.visibility = View.GONE
    }
}

fun getViewModelStoreOwner(): ViewModelStoreHolder {
    return viewModelStoreOwner
}

fun getDestroyObserver(): OwnerEventObserver {
    return destroyObserver
}

/**
 * Uses the same store as getSharedViewModel, so the destroy observer clears both view models
 * together.
 */
fun getTabBarViewModel(): TabBarViewModel {
    return ViewModelProvider(viewModelStoreOwner).get(TabBarViewModel::class.java)
}
