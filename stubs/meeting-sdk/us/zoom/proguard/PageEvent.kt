// Stands in for a missing part of the meeting SDK: the one-off requests of a meeting page to its host.
package us.zoom.proguard

sealed class PageEvent {
    object ClosePage : PageEvent()
}
