// Stands in for a missing part of the meeting SDK: receives the app engine's events (sign-in results among them).
package us.zoom.proguard

interface PTUIListener {
    fun onDataNetworkStatusChanged(connected: Boolean)
    fun onPTAppCustomEvent(evltType: Int, result: Long)
    fun onPTAppEvent(evltType: Int, result: Long)
}
