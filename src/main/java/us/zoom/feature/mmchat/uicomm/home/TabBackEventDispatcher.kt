/*
 * Keeps a set of tab back listeners registered through the TabLifecycle registry and passes a back
 * press to the first one that is visible and consumes it. Adding a listener that is already there
 * keeps a single entry.
 */
package us.zoom.feature.mmchat.uicomm.home

class TabBackEventDispatcher : TabLifecycle<TabBackEventListener>() {

    private val listeners = mutableSetOf<TabBackEventListener>()

    override fun addBackEventListener(listener: TabBackEventListener) {
        listeners.add(listener)
    }

    // Offers the back event to visible listeners in insertion order until one consumes it.
    fun dispatchBackEvent(): Boolean {
        listeners.forEach { cb ->
            if (cb.currentState.atLeast(TabLifecycle.State.VISIBLE) && cb.onBack()) {
                return true
            }
        }
        return false
    }

    override fun removeBackEventListener(listener: TabBackEventListener) {
        listeners.remove(listener)
    }

    fun clearBackEventListeners() {
        listeners.clear()
    }

}
