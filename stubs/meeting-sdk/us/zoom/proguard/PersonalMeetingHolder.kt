// Stands in for a missing part of the meeting SDK: holds the in-person meeting's page controller and the handler of its activity's events.
package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import us.zoom.meeting.inperson.ZmPersonalMeetingMgr
import us.zoom.meeting.inperson.controller.ZmPersonalMeetingPageController

class PersonalMeetingHolder {
    private val controller = ZmPersonalMeetingPageController()
    private val activityHandler = ActivityHandler(controller)

    fun getController(): ZmPersonalMeetingPageController = controller

    fun getActivityHandler(): ActivityHandler = activityHandler

    class ActivityHandler(private val controller: ZmPersonalMeetingPageController) {
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

        // Back leaves the meeting when one runs; without one the screen just closes.
        fun onBackPressed(activity: Activity, fromHome: Boolean) {
            ZmPersonalMeetingMgr.impl?.endMeeting() ?: activity.finish()
        }

        fun onHomePressed(activity: Activity, isHome: Boolean) {
            controller.onActivityDetached(activity)
        }

        fun onNewIntent(activity: Activity, intent: Intent) {
            controller.onActivityAttached(activity)
        }

        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

        fun onResume() {
            controller.setUserScrolledDownTo(false)
        }

        fun onUserLeaveHint(activity: Activity) {}
    }
}
