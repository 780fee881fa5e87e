// Stands in for a missing part of the meeting SDK: the meeting facts the app-access notices read: this user may answer
// access requests where the RTMS host tool shows.
package com.belrozo.videobox.confapp.landavio.dataresource

import com.belrozo.videobox.confapp.landavio.RtmsOldMeetingFrameworkMgr
import us.zoom.proguard.IAanMeetingDataResource

class OldAanMeetingDataResource : IAanMeetingDataResource {
    override fun isHost(): Boolean = RtmsOldMeetingFrameworkMgr.isRTMSHostToolVisibility()
}
