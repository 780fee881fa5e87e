// Stands in for a missing part of the meeting SDK: the engine's meeting and user status notifications; a listener overrides those it needs.
package us.zoom.proguard

interface ConfStatusListener {
    fun OnConfStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, ret: Long) {}

    fun OnUserStatusChanged(confInstInfo: ConfInstInfo, cmd: Int, userID: Long, userAction: Int, isMyself: Boolean) {}

    fun onUserStatusChanged(
        confInstInfo: ConfInstInfo,
        userCMD: Int,
        userIDArray: LongArray,
        uniqueUserIDArray: LongArray,
        userActionArray: IntArray,
        isMyselfArray: BooleanArray,
    ) {}

    fun onUserListChanged(
        confInstInfo: ConfInstInfo,
        userCMD: Int,
        userIDArray: LongArray,
        uniqueUserIDArray: LongArray,
        userActionArray: IntArray,
        isMyselfArray: BooleanArray,
    ) {}

    fun onSilentModeChanged(confInstInfo: ConfInstInfo, userID: Long, isLeavingSilentMode: Boolean) {}

    fun OnBatchUserStatusChanged(
        confInstInfo: ConfInstInfo,
        userCMD: Int,
        userIDArray: LongArray,
        uniqueUserIDArray: LongArray,
        userActionArray: IntArray,
        isMyselfArray: BooleanArray,
    ) {}

    fun onConfInstInfoChanged(confInstInfo: ConfInstInfo) {}

    fun onProctoringModeContextChanged(confInstInfo: ConfInstInfo, contextBytes: ByteArray) {}

    fun onBatchUserStatusChanged(
        confInstInfo: ConfInstInfo,
        userCMD: Int,
        userIDArray: LongArray,
        uniqueUserIDArray: LongArray,
        userActionArray: IntArray,
        isMyselfArray: BooleanArray,
    ) {}
}
