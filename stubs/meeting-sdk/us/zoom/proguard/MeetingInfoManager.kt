// Stands in for a missing part of the meeting SDK: the engine's facts about the meeting's encryption; without it the meeting is neither end-to-end nor private
// and reports no algorithm (0).
package us.zoom.proguard

class MeetingInfoManager {
    fun isE2eeMeeting(confInstInfo: ConfInstInfo): Boolean = false

    fun getEncryptionAlgType(confInstInfo: ConfInstInfo): Int = 0

    fun isPrivateModeMeeting(confInstInfo: ConfInstInfo): Boolean = false

    // The meeting's web share targets; none without the engine.
    fun getFirstWebTargetUrl(confInstInfo: ConfInstInfo): String? = null
    fun getSecondWebTargetUrl(confInstInfo: ConfInstInfo): String? = null
    fun getThirdWebTargetUrl(confInstInfo: ConfInstInfo): String? = null
    fun getFourthWebTargetUrl(confInstInfo: ConfInstInfo): String? = null
    fun getFifthWebTargetUrl(confInstInfo: ConfInstInfo): String? = null
}
