// Stands in for a missing part of the meeting SDK: the tips that the meeting screen shows over its content.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsID
import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsPosition

sealed class TipModels {
    abstract val id: MeetingTipsID

    // A tip with up to two buttons.
    class Tip(
        val tipID: MeetingTipsID,
        val text: String,
        val acceptClick: () -> Unit = {},
        val acceptText: String? = null,
        val rejectClick: () -> Unit = {},
        val rejectText: String? = null,
        val tipsPosition: MeetingTipsPosition = MeetingTipsPosition.TOP,
    ) : TipModels() {
        override val id: MeetingTipsID get() = tipID
    }

    // A tip of text with an optional title.
    class TipContent(
        val tipId: MeetingTipsID,
        val tips: String,
        val tipsTitle: String? = null,
        val position: MeetingTipsPosition = MeetingTipsPosition.TOP,
    ) : TipModels() {
        override val id: MeetingTipsID get() = tipId

        constructor(tipId: MeetingTipsID, tip: String, position: MeetingTipsPosition) : this(tipId, tip, null, position)
    }

    // A tip with an icon, a title and one action; it reports when it shows.
    class ActionTip(
        val tipID: MeetingTipsID,
        val text: String,
        val icon: AvatarModel,
        val actionText: String?,
        val title: String,
        val tipsPosition: MeetingTipsPosition,
        val leadingAction: () -> Unit = {},
        val onTipShown: () -> Unit = {},
    ) : TipModels() {
        override val id: MeetingTipsID get() = tipID
    }
}
