// Stands in for a missing part of the meeting SDK: what a chat-list reload covers, as bit flags.
package us.zoom.zimmsg.teamchat.chatlist.comm

sealed class CSLReloadOption(val flag: Long) {
    class Full(flag: Long) : CSLReloadOption(flag) {
        companion object {
            // Bits 1 and 2: every session and every item.
            fun all(): Full = Full(3L)

            fun combine(fullFlags: Long, partialFlags: Long): Long = fullFlags or partialFlags
        }
    }

    class Partial(flag: Long) : CSLReloadOption(flag)

    class Mixed(val fullFlags: Long, val combinedFlags: Long) : CSLReloadOption(combinedFlags)
}
