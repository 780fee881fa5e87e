// Stands in for a missing part of the meeting SDK: a list told to scroll back to its top.
package us.zoom.proguard

interface ScrollToTopListener {
    fun notifyScrollToTheTop()
}
