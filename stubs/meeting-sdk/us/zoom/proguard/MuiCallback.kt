// Stands in for a missing part of the meeting SDK: what the share-screen toolbar asks of the meeting business: stop the
// share, share audio, attendees' annotation and the toolbar's own state. Calls that a business does not take do nothing.
package us.zoom.proguard

interface MuiCallback {
    fun stopShare()
    fun switchAttendeeAllowAnnotate(allowAttendeeAnnotateInMeeting: Boolean)
    fun toggleShareAudio(shareSourceId: Long): Boolean
    fun recoverAttendeeState()
    fun updateTopLeftOffset(offset: IntArray)
    fun updateScreenSize(viewInstInfo: ViewInstInfo, width: Int, height: Int)
    fun onDisableOtherAnnotateSettingChanged(annotateDisabledBeforeChange: Boolean)
    fun isAnnotateEnabled(): Boolean
    fun isAttendeeAnnotateBlocked(): Boolean
    fun initAnnotateState()

    fun isAnnotationDisabled(): Boolean = !isAnnotateEnabled()
    fun onFuncBarShown() = initAnnotateState()
    fun onAnnotationStateChanged(annotating: Boolean) {}
    fun onDrawStateChanged(drawing: Boolean) {}
    fun onFuncBarAction() {}
}
