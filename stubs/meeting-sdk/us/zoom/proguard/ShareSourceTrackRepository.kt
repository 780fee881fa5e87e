// Stands in for a missing part of the meeting SDK: the share's tracking: which source this user last started sending, in memory.
package us.zoom.proguard

class ShareSourceTrackRepository {
    var lastSentSource: Pair<Int, Long>? = null
        private set

    fun onStartSendShare(confInstType: Int, shareSourceId: Long) {
        lastSentSource = confInstType to shareSourceId
    }
}
