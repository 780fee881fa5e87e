// Stands in for a missing part of the meeting SDK: what the meeting engine tells direct share about the meeting.
package us.zoom.proguard

interface IDirectShareStatusDataSource {
    fun isConfReady(): Boolean
    fun isSendingShare(): Boolean
    fun requestStartShare()
    fun isDirectShareClient(): Boolean
    fun isInNewBo(): Boolean
    fun isInGreenRoom(): Boolean
}
