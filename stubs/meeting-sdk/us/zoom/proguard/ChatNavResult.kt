// Stands in for a missing part of the meeting SDK: a chat-side navigation that is ready to run.
package us.zoom.proguard

fun interface ChatNavResult {
    fun navigate(options: Any?)
}
