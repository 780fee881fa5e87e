// Stands in for a missing part of the meeting SDK: the check run before a join; it blocks a join (true) only while a meeting runs, and the stand-in meeting engine runs none.
package com.belrozo.videobox

import androidx.fragment.app.FragmentManager
import us.zoom.proguard.ZmLog

fun checkMeetingJoin(gate: PermissionGate, fragmentManager: FragmentManager): Boolean {
    ZmLog.d("checkMeetingJoin", "gate=$gate: no meeting in progress")
    return false
}
