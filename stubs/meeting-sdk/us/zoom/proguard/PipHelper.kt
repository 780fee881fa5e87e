// Stands in for a missing part of the meeting SDK: the floating meeting window over other screens (no meeting, so nothing drawn; it keeps which screens are attached).
package us.zoom.proguard

import android.app.Activity

class PipHelper private constructor() {
    private val attached = LinkedHashSet<Activity>()

    fun attach(activity: Activity, showNow: Boolean) {
        attached.add(activity)
    }

    // Accepts a screen that was never attached.
    fun detach(activity: Activity) {
        attached.remove(activity)
    }

    companion object {
        private val instance = PipHelper()

        fun getInstance(): PipHelper = instance
    }
}
