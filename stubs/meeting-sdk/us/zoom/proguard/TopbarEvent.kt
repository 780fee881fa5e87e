// Stands in for a missing part of the meeting SDK: the requests of the meeting's top bar to its host.
package us.zoom.proguard

sealed class TopbarEvent {
    object Close : TopbarEvent()
}
