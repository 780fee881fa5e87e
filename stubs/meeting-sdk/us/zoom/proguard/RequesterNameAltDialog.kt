// Stands in for a missing part of the meeting SDK: one of the meeting's dialogs; it shows what it is given and closes.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

class RequesterNameAltDialog(controller: ZmMeetingAlertPageController, private val requesterName: String) : PageContent(controller) {
    override val message: String get() = requesterName
}
