// Stands in for a missing part of the meeting SDK: runs a task cache's queued tasks when its screen comes back, while the condition holds.
package us.zoom.proguard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import us.zoom.zimmsg.comm.IMTaskCache

fun <T> IMTaskCache<T>.observeTaskWith(owner: LifecycleOwner, scope: LifecycleCoroutineScope, condition: () -> Boolean) {
    this.condition = condition
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            flush()
        }
    })
}
