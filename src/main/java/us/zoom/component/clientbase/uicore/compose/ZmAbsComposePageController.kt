/*
 * Drives a page controller through a fixed state machine: Unprepared, Prepared, Loaded, Activated,
 * Deactivated, Unloaded and Cleared. Public calls cascade through private steps. Each step runs
 * its hooks only from the states it accepts and otherwise returns silently, so out-of-order calls
 * become no-ops. Deactivating cancels work in activeScope and clearing cancels work in clearScope.
 * A clear requested while the page is loaded or active is deferred until unloadPage.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import us.zoom.proguard.ZmLog

abstract class ZmAbsComposePageController {
    private enum class State {
        Unprepared,
        Prepared,
        Loaded,
        Activated,
        Deactivated,
        Unloaded,
        Cleared,
    }

    companion object {
        private const val TAG = "ZmAbsComposePageController"
    }

    /**
     * Set when requestClear arrives in a state it cannot clear from; unloadPage consumes it after
     * unloading.
     */
    private var destroyPending = false
    protected val activeScope: CoroutineScope = MainScope()
    protected val clearScope: CoroutineScope = MainScope()

    abstract fun getContext(): Context?

    private var state = State.Unprepared

    private fun load() {
        prepareInternal()
        if (state != State.Prepared && state != State.Unloaded) {
            return
        }
        onLoad()
        state = State.Loaded
    }

    private fun prepareInternal() {
        if (state != State.Unprepared && state != State.Cleared) {
            return
        }
        onCreate()
        onPrepare()
        state = State.Prepared
    }

    /**
     * From Activated this runs onDeactivate and then onUnload, ending in Unloaded; from Unprepared
     * or Cleared it changes nothing.
     */
    private fun unloadInternal() {
        deactivate()
        if (state != State.Loaded && state != State.Deactivated) {
            return
        }
        onUnload()
        state = State.Unloaded
    }

    private fun log(text: String) {
        ZmLog.log(TAG, "(${javaClass.simpleName})->${text}")
    }

    private fun activateAll() {
        // From Unprepared, one call runs onPrepare, onLoad and onActivate in that order.
        prepareInternal()
        load()
        if (state != State.Loaded && state != State.Deactivated) {
            return
        }
        onActivate()
        state = State.Activated
    }

    private fun clearState() {
        deactivate()
        unloadInternal()
        // From Unprepared this returns without onClear, since the steps above leave the state
        // unchanged.
        if (state != State.Prepared && state != State.Unloaded) {
            return
        }
        onClear()
        onDestroy()
        // cancelChildren stops the scope's running jobs but not the scope's own Job, so the scope
        // stays usable if prepare later restarts the controller.
        clearScope.coroutineContext.cancelChildren()
        state = State.Cleared
    }

    private fun deactivate() {
        if (state != State.Loaded && state != State.Activated) {
            return
        }
        onDeactivate()
        activeScope.coroutineContext.cancelChildren()
        state = State.Deactivated
    }

    protected open fun onActivate() {
        log("onActivate")
    }

    protected open fun onClear() {
        log("onClear")
    }

    protected open fun onDeactivate() {
        log("onDeactivate")
    }

    protected open fun onLoad() {
        log("onLoad")
    }

    fun activate() {
        activateAll()
    }

    /**
     * From Deactivated, load rejects the state, so toggling there changes nothing; this path never
     * calls onActivate.
     */
    fun toggleActive() {
        if (state == State.Activated) {
            deactivate()
        } else {
            load()
        }
    }

    fun unloadPage() {
        unloadInternal()
        if (destroyPending) {
            clearState()
            destroyPending = false
        }
    }

    fun requestClear() {
        if (state == State.Prepared || state == State.Unloaded) {
            clearState()
        } else {
            destroyPending = true
        }
    }

    fun prepare() {
        if (state != State.Unprepared && state != State.Cleared) {
            return
        }
        prepareInternal()
    }

    /**
     * Renamed for the JVM because the protected property already generates a getter with this
     * signature.
     */
    @JvmName("currentActiveScope")
    fun getActiveScope(): CoroutineScope = activeScope

    @JvmName("currentClearScope")
    fun getClearScope(): CoroutineScope = clearScope

    protected open fun onPrepare() {
        log("onPrepare")
    }

    protected open fun onCreate() {}

    protected open fun onDestroy() {}

    protected open fun onUnload() {
        log("onUnload")
    }
}
