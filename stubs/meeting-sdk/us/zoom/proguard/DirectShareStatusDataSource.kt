// Stands in for a missing part of the meeting SDK: the engine's direct-share status. No meeting engine stands behind
// it: no conference is ready, whether this app is a direct-share client comes from its session, and share requests are counted only.
package us.zoom.proguard

class DirectShareStatusDataSource : IDirectShareStatusDataSource {
    var startShareRequests = 0
        private set

    override fun isConfReady(): Boolean = false
    override fun isSendingShare(): Boolean = false
    override fun requestStartShare() {
        startShareRequests++
    }
    override fun isDirectShareClient(): Boolean = AppContextHolder.di.session.isDirectShareClient
    override fun isInNewBo(): Boolean = false
    override fun isInGreenRoom(): Boolean = false
}
