/*
 * Captures a controller and host activity so that binding the activity to the controller happens
 * only when run is called.
 */
package us.zoom.meeting.inperson.page

import androidx.fragment.app.FragmentActivity
import us.zoom.meeting.inperson.controller.ZmPersonalMeetingPageController

internal class MainPageBindActivityAction(
    private val currentController: ZmPersonalMeetingPageController,
    private val hostActivity: FragmentActivity
) {
    fun run() {
        currentController.bindActivity(hostActivity)
    }
}
