// Stands in for a missing part of the meeting SDK: the team chat's chat options (its sessions keep IChatOption's defaults).
package us.zoom.proguard

class IMChatOptions private constructor() : IChatOption {
    companion object {
        private val instance = IMChatOptions()
        @JvmStatic fun getInstance(): IMChatOptions = instance
    }
}
