// Stands in for a missing part of the meeting SDK: drops a cached wrapper from the reuse cache once its web view is gone.
package us.zoom.unite.logic

import us.zoom.unite.reuse.ReuseUniteSafeWebViewManager

class ReuseDestroyCallback(private val logic: UniteLifecycle<*>) {
    fun onDestroyed() {
        ReuseUniteSafeWebViewManager.getInstance().removeCache(logic.uniteName)
    }
}
