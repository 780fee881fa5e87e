// Stands in for a missing part of the meeting SDK: the share engine's state; with no engine nothing is being shared.
package us.zoom.proguard

object ShareCapabilityDi {
    object ShareInfo {
        fun isSendingShare() = false
    }

    object Di {
        fun shareInfo() = ShareInfo
    }

    val di = Di
}
