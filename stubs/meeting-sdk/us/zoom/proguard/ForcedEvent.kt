// Stands in for a missing part of the meeting SDK: a pipeline event that reaches the page even when it is not resumed.
package us.zoom.proguard

interface ForcedEvent {
    val forced: Boolean
}
