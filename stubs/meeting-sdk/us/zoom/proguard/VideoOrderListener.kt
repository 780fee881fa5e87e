// Stands in for a missing part of the meeting SDK: hears that the engine changed the order of the meeting's videos.
package us.zoom.proguard

interface VideoOrderListener {
    fun OnVideoOrderUpdated(confInstInfo: ConfInstInfo)
}
