// Stands in for a missing part of the meeting SDK: the kinds of AI Companion event that its screens listen for.
package us.zoom.proguard

enum class AiEventType {
    Disclaimer,
}
