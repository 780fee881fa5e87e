// Stands in for a missing part of the meeting SDK: the team chat's reminder sheet for one message.
package us.zoom.zimmsg.view.mm

import androidx.core.os.bundleOf
import us.zoom.zmsg.view.mm.RemindMeSheetFragment

class IMRemindMeSheetFragment : RemindMeSheetFragment() {
    companion object {
        @JvmStatic
        fun newInstance(
            sessionId: String,
            messageId: String,
            serverTime: Long,
            position: Int,
            isFromGroup: Boolean,
            action: Action
        ): IMRemindMeSheetFragment = IMRemindMeSheetFragment().apply {
            arguments = bundleOf(
                "session_id" to sessionId,
                "message_id" to messageId,
                "server_time" to serverTime,
                "position" to position,
                "is_from_group" to isFromGroup,
                "action" to action
            )
        }
    }
}
