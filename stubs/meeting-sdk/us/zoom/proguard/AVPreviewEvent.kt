// Stands in for a missing part of the meeting SDK: what the join preview asks its screen to do.
package us.zoom.proguard

sealed class AVPreviewEvent {
    data class RequestCamPermission(val requestCode: Int) : AVPreviewEvent()

    object LaunchVePage : AVPreviewEvent()
}
