// Stands in for a missing part of the meeting SDK: the theme modes its Compose screens are drawn in.
package us.zoom.proguard

object ZmThemeStyle {
    enum class Mode { Default, Dark }

    val Dark: Mode get() = Mode.Dark
}
