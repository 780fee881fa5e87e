// Stands in for a missing part of the meeting SDK: the share engine's state; with no engine nothing is being shared.
package us.zoom.proguard

object ShareCapabilityDi {
    object ShareInfo {
        fun isSendingShare() = false
    }

    // Whether this meeting lets the user share; no meeting engine says so until it is set.
    object ShareCapability {
        var enabled = false

        fun isEnabled() = enabled
    }

    object Di {
        fun shareInfo() = ShareInfo
        fun shareCapability() = ShareCapability
        fun shareSourceInfo() = ShareSourceInfo
    }

    val di = Di
}

// The meeting's share sources as the engine counts them: none without it.
object ShareSourceInfo {
    fun shareMode(): Int = 0
    fun otherVisibleShareSourceCount(shareMode: Int): Int = 0
}
