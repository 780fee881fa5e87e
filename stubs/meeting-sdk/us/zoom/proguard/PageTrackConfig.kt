// Stands in for a missing part of the meeting SDK: which page's first draw is tracked.
package us.zoom.proguard

open class PageTrackConfig(val pageName: String) {
    var needSampleMessages = false
}
