// Stands in for a missing part of the meeting SDK: the screen that a chat navigation starts from.
package us.zoom.zmsg.navigation2

import android.app.Activity

class Host private constructor(val activity: Activity) {
    companion object {
        @JvmStatic fun buildActivityHost(activity: Activity): Host = Host(activity)
    }
}
