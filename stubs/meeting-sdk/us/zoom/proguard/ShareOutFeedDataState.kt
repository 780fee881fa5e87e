// Stands in for a missing part of the meeting SDK: whether the engine takes frames of the shared content; each Ready
// is a new feed.
package us.zoom.proguard

sealed class ShareOutFeedDataState {
    class Ready : ShareOutFeedDataState()
    object NotReady : ShareOutFeedDataState()
}
