// Stands in for a missing part of the meeting SDK: a received test push and whether its notification was shown.
package us.zoom.proguard

data class PushReceipt(
    val timestampMs: Long,
    val messageBody: String?,
    val targetDeviceId: String?,
    val actionLocKey: String?,
    val posted: Boolean,
    val failureReason: String? = null
)
