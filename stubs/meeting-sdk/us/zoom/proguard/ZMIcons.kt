// Stands in for a missing part of the meeting SDK: the holder of its icon sets; the icons are extension values.
package us.zoom.proguard

object ZMIcons {
    object Default
    object AutoMirrored
}
