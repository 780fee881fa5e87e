// Stands in for a missing part of the meeting SDK: hears this device's screen share start and stop.
package us.zoom.proguard

interface ShareStatusListener {
    fun onStarted()
    fun applyHdpiMode(setHdpi: Boolean)
    fun onCustomShareStart(handlerClass: String)
    fun onStopped()
}
