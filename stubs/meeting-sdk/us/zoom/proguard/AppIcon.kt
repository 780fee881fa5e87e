// Stands in for a missing part of the meeting SDK: names of the icons its panels load.
package us.zoom.proguard

enum class AppIcon {
    Close;

    val instance: AppIcon get() = this
}
