// Stands in for a missing part of the meeting SDK: a page's first draw, as tracked.
package us.zoom.proguard

object PageDrawTracker {
    class PageTrack(val config: PageTrackConfig, val durationMs: Long, val success: Boolean, val local: Boolean)
}
