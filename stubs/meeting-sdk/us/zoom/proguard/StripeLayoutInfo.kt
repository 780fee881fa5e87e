// Stands in for a missing part of the meeting SDK: the video stripe's row: view size, unit size and count, and where the row starts.
package us.zoom.proguard

data class StripeLayoutInfo(
    var viewWidth: Int = 0,
    var viewHeight: Int = 0,
    var unitWidth: Int = 0,
    var unitHeight: Int = 0,
    var unitCount: Int = 0,
    var left: Int = 0,
    var top: Int = 0,
)
