// Stands in for a missing part of the meeting SDK: a listener to the engine's meeting instances.
package us.zoom.proguard

interface ConfInstObserver {
    fun onConfInstInfoChanged(confInstInfo: ConfInstInfo)
    fun onConfInstDestroyed(confInstInfo: ConfInstInfo)
}
