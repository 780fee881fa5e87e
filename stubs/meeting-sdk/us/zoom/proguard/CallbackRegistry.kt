// Stands in for a missing part of the meeting SDK: keeps a screen's messenger callbacks registered while the screen lives.
package us.zoom.proguard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object CallbackRegistry {
    private val callbacks = LinkedHashMap<Any, LifecycleOwner>()

    @JvmStatic
    fun register(owner: LifecycleOwner, callback: Any) {
        callbacks[callback] = owner
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                callbacks.remove(callback)
            }
        })
    }
}
