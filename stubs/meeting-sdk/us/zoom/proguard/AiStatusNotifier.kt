// Stands in for a missing part of the meeting SDK: tells the engine the AI Companion's status of a meeting; without the
// engine nobody hears it.
package us.zoom.proguard

object AiStatusNotifier {
    fun notifyStatus(confId: Int, status: Int) {}
}
