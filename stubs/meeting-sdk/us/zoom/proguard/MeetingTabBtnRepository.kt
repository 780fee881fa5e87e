// Stands in for a missing part of the meeting SDK: the pre-meeting tab's button states, as flows.
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow

interface MeetingTabBtnRepository {
    fun enabledFlow(): Flow<Boolean>
    fun isEmptyFlow(): Flow<Boolean>
    fun buttonStateFlow(): Flow<ZmBiDirectionalState>
    fun toolbarStateFlow(): Flow<ZmCalendarAuthState>
    fun meetingTabFlow(): Flow<ZmPermissionState>
}
