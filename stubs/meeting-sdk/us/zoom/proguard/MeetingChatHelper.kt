// Stands in for a missing part of the meeting SDK: the switch for meeting chats in team chat, which the engine's account settings turn on; off here.
package us.zoom.proguard

object MeetingChatHelper {
    @JvmStatic fun isEnabled(): Boolean = false
    @JvmStatic fun isMeetingChatOnlyMode(): Boolean = false
    // Starting chats is the engine's to allow; without it nothing is disabled.
    @JvmStatic fun isNewChatDisabled(): Boolean = false

    // The meeting chat's compose box.
    @JvmStatic fun createInputFragment(fromMultiTask: Boolean): us.zoom.zmsg.fragment.MMChatInputFragment =
        us.zoom.zmsg.fragment.MMChatInputFragment()

    // Who reacted is the messenger engine's to tell; without it there is no detail to show.
    @JvmStatic fun showReactionDetail(fragment: androidx.fragment.app.Fragment, message: ZmMessageItem?, reaction: ReactionInfo?): Boolean = false

    // A thread opens on the meeting chat's comments screen.
    @JvmStatic fun openThread(fragment: androidx.fragment.app.Fragment, sessionId: String?, messageId: String?, threadTime: Long,
                              intent: android.content.Intent?, unreadInfo: us.zoom.zmsg.model.ThreadUnreadInfo?, requestCode: Int) =
        openCommentThread(fragment, sessionId, messageId, threadTime, messageId, 0L, intent, unreadInfo, requestCode, null)

    @JvmStatic fun openCommentThread(fragment: androidx.fragment.app.Fragment, sessionId: String?, threadId: String?, threadTime: Long, messageId: String?,
                                     serverTime: Long, intent: android.content.Intent?, unreadInfo: us.zoom.zmsg.model.ThreadUnreadInfo?, requestCode: Int,
                                     extras: android.os.Bundle?) {
        val activity = fragment.activity ?: return
        val args = android.os.Bundle().apply {
            putString("sessionId", sessionId)
            putString("threadId", threadId)
            putLong("threadTime", threadTime)
            putString("messageId", messageId)
            putLong("serverTime", serverTime)
            putBoolean("isGroup", true)
            putSerializable("unreadInfo", unreadInfo)
            extras?.let { putAll(it) }
        }
        com.belrozo.videobox.SimpleActivity.show(activity, us.zoom.zmeetingmsg.fragment.MeetingCommentsFragment::class.java.name, args, requestCode)
    }

    // The meeting chat: its thread list on the meeting's chat session.
    @JvmStatic fun openMeetingChat(activity: android.app.Activity) {
        val args = android.os.Bundle().apply {
            putString("sessionId", us.zoom.zmeetingmsg.model.msg.MeetingMessengerInst.getInstance().zoomMessenger?.getZoomMeetPMCChannelID())
        }
        com.belrozo.videobox.SimpleActivity.show(activity, us.zoom.zmeetingmsg.fragment.MeetingThreadsFragment::class.java.name, args, -1)
    }
}
