// Stands in for a missing part of the meeting SDK: one of the meeting's dialogs; it shows what it is given and closes.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingAlertPageController

class TypeDialog(controller: ZmMeetingAlertPageController, type: Int) : PageContent(controller) {
    companion object {
        // Every dialog type can show; the engine gives no other rule here.
        fun canShow(type: Int): Boolean = true
    }
}
