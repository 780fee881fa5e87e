// Stands in for a missing part of the meeting SDK: the in-meeting chat's messenger; without the message engine it has
// no custom emoji manager.
package us.zoom.zmeetingmsg.model.msg

class MeetingMessengerInst private constructor() {
    class CustomEmojiMgr {
        fun createCustomEmojiFileInfoByFileID(fileId: String?) {}
    }

    fun getCustomEmojiMgr(): CustomEmojiMgr? = null

    companion object {
        private val instance = MeetingMessengerInst()

        @JvmStatic fun getInstance(): MeetingMessengerInst = instance
    }
}
