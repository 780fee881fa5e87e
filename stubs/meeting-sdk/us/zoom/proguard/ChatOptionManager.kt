// Stands in for a missing part of the meeting SDK: the team chat's options.
package us.zoom.proguard

class ChatOptionManager private constructor() : IChatOption {
    companion object {
        private val instance = ChatOptionManager()

        @JvmStatic fun getInstance(): ChatOptionManager = instance
    }
}
