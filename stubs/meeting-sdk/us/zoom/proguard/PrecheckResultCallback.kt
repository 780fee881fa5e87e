// Stands in for a missing part of the meeting SDK: the answer of the notes engine's phone-number check.
package us.zoom.proguard

interface PrecheckResultCallback {
    fun onPrecheckResult(success: Boolean, reason: Int)
}
