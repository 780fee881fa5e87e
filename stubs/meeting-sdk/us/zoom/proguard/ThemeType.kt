// Stands in for a missing part of the meeting SDK: the themes that its panels are drawn in.
package us.zoom.proguard

enum class ThemeType {
    Default;

    val instance: ThemeType get() = this
}
