// Stands in for a missing part of the meeting SDK: the events that show or remove a tip of the meeting screen.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsID

sealed class MeetingTipEvents {
    class ShowTip(val tip: TipModels) : MeetingTipEvents()
    class Remove(val tipID: MeetingTipsID) : MeetingTipEvents()
}
