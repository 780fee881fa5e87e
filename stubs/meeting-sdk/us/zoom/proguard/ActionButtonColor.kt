// Stands in for a missing part of the meeting SDK: the colour of a pre-meeting home action button: filled accent or plain.
package us.zoom.proguard

enum class ActionButtonColor {
    Primary,
    Secondary,
}
