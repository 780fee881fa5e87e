// Stands in for a missing part of the meeting SDK: sets an activity's enter/exit animations.
package us.zoom.proguard

import android.app.Activity

object ActivityTransitionUtil {
    @JvmStatic
    fun overridePendingTransition(activity: Activity?, enterAnim: Int, exitAnim: Int) {
        activity?.overridePendingTransition(enterAnim, exitAnim)
    }

    // Same as overridePendingTransition, under the name the navigation onboarding calls.
    @JvmStatic
    fun applyTransition(activity: Activity?, enterAnim: Int, exitAnim: Int) = overridePendingTransition(activity, enterAnim, exitAnim)
}
