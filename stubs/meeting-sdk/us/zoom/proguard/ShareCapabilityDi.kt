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
    }

    val di = Di
}
