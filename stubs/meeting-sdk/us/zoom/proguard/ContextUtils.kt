// Stands in for a missing part of the meeting SDK: the app-access UI's context helpers: the activity behind a context, a
// user's role towards the meeting's apps, and the flag of the third-app tip.
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import userrole.AanUserRole

object ContextUtils {
    private var thirdAppNoticeShown = false

    fun getActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> getActivity(context.baseContext)
        else -> null
    }

    // The engine's app role: 1 uses the app, 2 hosts the meeting, 3 both; anything else is a plain participant.
    fun fromAppRole(role: Int): AanUserRole = when (role) {
        1 -> AanUserRole.APP_USER
        2 -> AanUserRole.HOST
        3 -> AanUserRole.APP_USER_AND_HOST
        else -> AanUserRole.PARTICIPANT
    }

    fun isThirdAppNoticeShown(): Boolean = thirdAppNoticeShown

    fun setThirdAppNoticeShown(shown: Boolean) {
        thirdAppNoticeShown = shown
    }
}

fun Context.findActivity(): Activity? = ContextUtils.getActivity(this)
