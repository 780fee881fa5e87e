// Stands in for a missing part of the meeting SDK: the start of a notes session from a phone call, which the absent meeting engine would dial.
package us.zoom.proguard

import android.app.Activity

object JoinNavigator {
    @JvmStatic fun joinFromCall(activity: Activity, number: String) {
        ZmLog.d("JoinNavigator", "joinFromCall numberLen=${number.length}")
    }
}
