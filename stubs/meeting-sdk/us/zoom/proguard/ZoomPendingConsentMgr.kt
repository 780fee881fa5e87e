// Stands in for a missing part of the meeting SDK: the engine's pending consent requests of sessions; there are none without it.
package us.zoom.proguard

class ZoomPendingConsentMgr {
    fun getPendingConsent(sessionId: String?): Any? = null
}
