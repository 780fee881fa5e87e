// Stands in for a missing part of the meeting SDK: the switch for the waiting-room join prompt; on by default.
package us.zoom.proguard

object JoinWaitingPromptSwitch {
    var enabled = true

    fun isEnabled(): Boolean = enabled
}
