// Stands in for a missing part of the meeting SDK: tells the conference screen's listeners that a feature was shown over the meeting.
package us.zoom.proguard

object ConfFeatureDisplayHandler {
    private val listeners = ArrayList<() -> Unit>()

    fun addListener(listener: () -> Unit) { listeners.add(listener) }
    fun removeListener(listener: () -> Unit) { listeners.remove(listener) }
    fun onFeatureShow() { listeners.toList().forEach { it() } }
}
