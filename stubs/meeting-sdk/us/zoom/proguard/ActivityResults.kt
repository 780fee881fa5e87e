// Stands in for a missing part of the meeting SDK: hands the meeting screen's activity results to the listeners that
// registered for them.
package us.zoom.proguard

import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

class ActivityResults {
    private val listeners = CopyOnWriteArrayList<ActivityResultListener>()

    fun register(listener: ActivityResultListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: ActivityResultListener) {
        listeners.remove(listener)
    }

    fun dispatch(requestCode: Int, resultCode: Int, data: Intent?) {
        listeners.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
