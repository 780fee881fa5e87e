// Stands in for a missing part of the meeting SDK: the engine's conference-status callbacks.
package us.zoom.proguard

interface ConfStatusListener {
    fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {}

    fun OnBatchUserStatusChanged(
        confInstInfo: ConfInstInfo,
        userCMD: Int,
        userIDArray: LongArray,
        uniqueUserIDArray: LongArray,
        userActionArray: IntArray,
        isMyselfArray: BooleanArray,
    ) {}

    fun onConfInstInfoChanged(confInstInfo: ConfInstInfo) {}
}
