// Stands in for a missing part of the meeting SDK: the in-meeting colours as a sheet reads them while it builds its
// window, outside composition: the light set.
package us.zoom.proguard

object ZmThemeColors {
    val current: ZmColors get() = ZmColors.Light
}
