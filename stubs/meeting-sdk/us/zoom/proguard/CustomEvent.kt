// Stands in for a missing part of the meeting SDK: the custom in-meeting events that settings pages post.
package us.zoom.proguard

sealed class CustomEvent {
    data class ShowNoVideo(val show: Boolean) : CustomEvent()
}
