// Stands in for a missing part of the meeting SDK: the events the video-effects pages send each other.
package us.zoom.proguard

sealed class ZmVEEvent {
    // The control nav page is to show the page of this route.
    data class RouteChanged(val route: String) : ZmVEEvent()
}
