// Stands in for a missing part of the meeting SDK: the team chat's chat options.
package us.zoom.proguard

object IMChatOption : IChatOption {
    @JvmStatic fun getInstance(): IMChatOption = this
}
