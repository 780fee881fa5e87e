// Stands in for a missing part of the meeting SDK: the messenger's event tracking; it has no telemetry service, so events go to the log.
package us.zoom.zmsg.ptapp

import us.zoom.proguard.PerformanceTracker
import us.zoom.proguard.ZmLog

object ZoomLogEventTracking {
    @JvmStatic fun eventTrackReminderTabs(event: Int) = ZmLog.d("ZoomLogEventTracking", "reminder tab event %d", event)
    @JvmStatic fun eventTrackIMPerformance(tracker: PerformanceTracker) {
        ZmLog.info("ZoomLogEventTracking", "IM performance %s", tracker)
    }
}
