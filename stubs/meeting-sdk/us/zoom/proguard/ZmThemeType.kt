// Stands in for a missing part of the meeting SDK: the kinds of theme its Compose screens are drawn in.
package us.zoom.proguard

enum class ZmThemeType {
    Standard;

    enum class Mode { DEFAULT }
}
