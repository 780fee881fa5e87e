// Stands in for a missing part of the meeting SDK: the AI Companion's disclaimer for a regulated user, under the name the
// status bar's AI Companion manager calls; it is the regulated-user disclaimer dialog with the title and message it is given.
package us.zoom.proguard

import android.app.Activity
import us.zoom.aicplus.conf.dialog.regulated.ZmAicPlusRegulatedUserDisclaimerDialogFragment

object AicDialogs {
    fun show(activity: Activity, title: String?, message: String?) {
        ZmAicPlusRegulatedUserDisclaimerDialogFragment.show(activity, RegulatedUserUiData(title.orEmpty(), message.orEmpty()))
    }
}
