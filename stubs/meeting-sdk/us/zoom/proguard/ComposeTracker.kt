// Stands in for a missing part of the meeting SDK: the compose box's usage tracking (here to the log).
package us.zoom.proguard

object ComposeTracker {
    @JvmStatic
    fun trackGiphyClick(messengerInst: IMessengerInst, isMainSession: Boolean, fromMenu: Boolean) {
        ZmLog.d("ComposeTracker", "giphy click, main session $isMainSession, from menu $fromMenu")
    }
}
