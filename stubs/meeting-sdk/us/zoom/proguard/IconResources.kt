// Stands in for a missing part of the meeting SDK: names of the icons that its top bars show.
package us.zoom.proguard

enum class IconResources { Close }
