// Stands in for a missing part of the meeting SDK: the switch for meeting chats in team chat, which the engine's account settings turn on; off here.
package us.zoom.proguard

object MeetingChatHelper {
    @JvmStatic fun isEnabled(): Boolean = false
    @JvmStatic fun isMeetingChatOnlyMode(): Boolean = false
    // Starting chats is the engine's to allow; without it nothing is disabled.
    @JvmStatic fun isNewChatDisabled(): Boolean = false
}
