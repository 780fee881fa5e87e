// Stands in for a missing part of the meeting SDK: whether a consolidated disclaimer of the given kind is open; the
// engine opens none here.
package us.zoom.proguard

object DisclaimerHelper {
    fun hasConsolidatedDisclaimer(confInstInfo: ConfInstInfo, type: Int): Boolean = false
}
