// Stands in for a missing part of the meeting SDK: the engine's direct-share status. No meeting engine stands behind
// it: no conference is ready, this client is no room's direct-share client, and share requests are counted only.
package us.zoom.proguard

class DirectShareStatusDataSource : IDirectShareStatusDataSource {
    var startShareRequests = 0
        private set

    override fun isConfReady(): Boolean = false
    override fun isSendingShare(): Boolean = false
    override fun requestStartShare() {
        startShareRequests++
    }
    override fun isDirectShareClient(): Boolean = false
    override fun isInNewBo(): Boolean = false
    override fun isInGreenRoom(): Boolean = false
}
