// Stands in for a missing part of the meeting SDK: maps a popup event to the route of the page it shows: the event's kind.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.events.ZmMeetingPopupEvent

object PopupTipMapper {
    fun toPopupTip(event: ZmMeetingPopupEvent): String = event::class.java.simpleName
}
