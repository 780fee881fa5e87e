// Stands in for a missing part of the meeting SDK: the engine's codes for an app's access to the meeting (1 asked the host,
// 2 approved, 3 accessing, 8 denied, 9 disabled, 11 enabled, 12 no longer accessing, 13 paused).
package us.zoom.proguard

object AanStatusType {
    const val APPROVED = 2
    const val ACCESSING = 3

    // Whether the code means the app reads the meeting; an approved app counts when asked.
    fun isAccessStatus(statusType: Int, includeApproved: Boolean): Boolean =
        statusType == ACCESSING || (includeApproved && statusType == APPROVED)
}
