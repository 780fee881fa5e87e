// Stands in for a missing part of the meeting SDK: a listener offered the back key.
package us.zoom.proguard

interface BackEventListener {
    // True when the listener took the back event.
    fun onBack(): Boolean
}
