// Stands in for a missing part of the meeting SDK: a safe web view wrapper that outlives its page, so the next page of the same name takes over its web view.
package us.zoom.unite.reuse

import us.zoom.proguard.InterceptResult
import us.zoom.unite.logic.ReuseDestroyCallback
import us.zoom.unite.logic.UniteLifecycle

class ReuseUniteSafeWebViewWrapper(logic: UniteLifecycle<*>) : InterceptResult(logic) {
    private var destroyCallback: ReuseDestroyCallback? = null
    private var released = false

    // Told when the cached wrapper is dropped for good.
    fun setDestroyCallback(callback: ReuseDestroyCallback?) {
        destroyCallback = callback
    }

    // The new page's logic takes the wrapper over.
    fun reuse(newLogic: UniteLifecycle<*>) {
        logic = newLogic
        destroyCallback = null
        reinit()
    }

    fun onWebViewReleased() {
        released = true
        destroyCallback?.onDestroyed()
    }

    // Reusable while its web view lives and its service runs.
    fun isReusable(): Boolean = !released && safeWebView != null && isServiceCreated()
}
